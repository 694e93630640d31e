// Minecraft stand-in: ClientPlayerInteractionManager, doing what the server does with each call.
package net.minecraft;

public class class_636 {
    /** Ticks of breaking progress that break a block in survival. */
    static final int BREAK_TICKS = 6;
    private class_2338 breaking;
    private int progress;

    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hit) {
        class_1937 world = player.method_73183();
        class_1799[] container = world.containers.get(hit.method_17777());
        if (container != null) {
            player.open(container);
            return class_1269.field_5812;
        }
        class_1661 inv = player.method_31548();
        class_1799 held = inv.method_5438(inv.method_67532());
        class_2338 above = hit.method_17777().method_10093(hit.method_17780());
        if (held.method_31574(class_1802.field_8466) && hit.method_17780() == class_2350.field_11036
                && !world.method_8320(hit.method_17777()).method_26215() && world.method_8320(above).method_45474()) {
            world.set(above, class_2246.field_10443);
            held.count--;
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }

    public void method_2906(int syncId, int slot, int button, class_1713 action, class_1657 player) {
        if (player.field_7512.field_7763 == syncId) player.field_7512.click(slot, button, action);
    }

    public boolean method_2910(class_2338 pos, class_2350 side) {
        breaking = pos.method_10062();
        progress = 0;
        return true;
    }

    public boolean method_2902(class_2338 pos, class_2350 side) {
        if (!pos.equals(breaking)) return method_2910(pos, side);
        if (++progress < BREAK_TICKS) return true;
        class_1657 player = class_310.method_1551().field_1724;
        boolean enderChest = player.method_73183().method_8320(pos).method_27852(class_2246.field_10443);
        method_2899(pos);
        if (enderChest) class_1735.insert(new class_1799(class_1802.field_8281, 8), player.method_31548().slots);
        return true;
    }

    public boolean method_2899(class_2338 pos) {
        breaking = null;
        class_310.method_1551().field_1724.method_73183().set(pos, class_2248.byName("air"));
        return true;
    }

    public class_1934 method_2920() {
        return class_310.method_1551().field_1724.gameMode;
    }
}
