// Minecraft stand-in: ScreenHandler: the container's slots, then the player's 27 main and 9 hotbar slots.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.IntConsumer;

public class class_1703 {
    private static int lastSyncId;
    public final class_2371<class_1735> field_7761 = new class_2371<>();
    public final int field_7763;
    /** A server menu's buttons: called with the slot on a PICKUP click. */
    public IntConsumer buttons;
    private final class_1661 inventory;

    public class_1703(class_1799[] container, class_1661 inventory) {
        this(++lastSyncId, container, inventory);
    }

    class_1703(int syncId, class_1799[] container, class_1661 inventory) {
        this.field_7763 = syncId;
        this.inventory = inventory;
        field_7761.addAll(class_1735.of(container, 0, container.length));
        field_7761.addAll(inventory.slots.subList(9, 36));
        field_7761.addAll(inventory.slots.subList(0, 9));
    }

    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }

    void click(int slot, int button, class_1713 action) {
        if (slot < 0 || slot >= field_7761.size()) return;
        class_1735 from = method_7611(slot);
        int playerStart = field_7761.size() - 36;
        if (action == class_1713.field_7790 && buttons != null) {
            buttons.accept(slot);
        } else if (action == class_1713.field_7794) {
            List<class_1735> to = slot < playerStart ? field_7761.subList(playerStart, field_7761.size()) : field_7761.subList(0, playerStart);
            class_1735.insert(from.method_7677(), slot < playerStart ? reversed(to) : to);
        } else if (action == class_1713.field_7791) {
            class_1799 held = from.method_7677();
            from.set(inventory.main[button]);
            inventory.main[button] = held;
        }
    }

    private static <T> List<T> reversed(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }
}
