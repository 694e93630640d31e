// Stand-in for the game's server: keeps the world, the player, its menus and the auction
// listings; runs the commands that reach it (setup commands as an operator types them, and
// the /order and /ah sell menus that the mod drives); sends game messages through GAME.
package standin;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_1657;

/**
 * Each new Server becomes running; commands edit the world and player directly or open chained
 * menus whose button callbacks collect orders or list sales, and any runtime failure is reported
 * as an unknown-command message.
 */
public class Server {
    public static Server running;
    public final String address;
    public final class_638 world = new class_638();
    public final class_746 player = new class_746("Player");
    /** The held slot, as the last UpdateSelectedSlot packet told it. */
    public int selectedSlot;
    public final List<Listing> listings = new ArrayList<>();
    private int readyOrders;
    private int listingCap = 45;

    public record Listing(class_1792 item, int count, long price) {
    }

    public Server(String address) {
        this.address = address;
        player.world = world;
        world.players.add(player);
        running = this;
    }

    public void command(String line) {
        String[] a = line.trim().split(" +");
        try {
            switch (a[0]) {
                case "give" -> class_1735.insert(new class_1799(class_1792.byName(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1), player.method_31548().slots);
                case "setblock" -> world.set(pos(a, 1), class_2248.byName(a[4]));
                case "item" -> class_1735.insert(new class_1799(class_1792.byName(a[4]), Integer.parseInt(a[5])),
                        class_1735.of(world.containers.get(pos(a, 1)), 0, 27));
                case "tp" -> {
                    moveTo(player, pos(a, 1));
                    if (a.length > 4) player.method_36456(Float.parseFloat(a[4]));
                    if (a.length > 5) player.method_36457(Float.parseFloat(a[5]));
                }
                // Any word other than creative, including a misspelling, sets field_9215 here,
                // whereas vanilla /gamemode rejects an unknown mode.
                case "gamemode" -> player.gameMode = a[1].equals("creative") ? class_1934.field_9220 : class_1934.field_9215;
                // The target and any typed reason are ignored and this client is always
                // disconnected, unlike vanilla /kick, which removes only the named players and
                // shows the given reason.
                case "kick" -> class_310.method_1551().disconnect(class_2561.method_43470("Kicked by an operator."));
                case "visitor" -> {
                    world.players.removeIf(p -> p.name.equals(a[1]));
                    if (a[2].equals("leave")) break;
                    class_1657 visitor = new class_1657(a[1]);
                    moveTo(visitor, pos(a, 2));
                    world.players.add(visitor);
                }
                case "orders" -> readyOrders = Integer.parseInt(a[1]);
                case "ahcap" -> listingCap = Integer.parseInt(a[1]);
                case "buyer" -> {
                    if (listings.isEmpty()) break;
                    Listing l = listings.remove(0);
                    message(a[1] + " bought your " + l.count() + "x " + l.item().name + " for " + l.price());
                }
                case "order" -> menu(54, 49, new class_1799(class_1802.field_8106, 1), this::ordersList);
                case "ah" -> {
                    if (!a[1].equals("sell")) throw new IllegalArgumentException();
                    sell(Long.parseLong(a[2]));
                }
                default -> throw new IllegalArgumentException();
            }
        } catch (RuntimeException e) {
            message("Unknown or incomplete command: " + line);
        }
    }

    private static class_2338 pos(String[] a, int at) {
        return new class_2338(Integer.parseInt(a[at]), Integer.parseInt(a[at + 1]), Integer.parseInt(a[at + 2]));
    }

    /** Stands the entity on the centre of that block. */
    private static void moveTo(class_1657 entity, class_2338 p) {
        entity.x = p.method_10263() + 0.5;
        entity.y = p.method_10264();
        entity.z = p.method_10260() + 0.5;
    }

    /** Opens a server menu of that size whose one button sits at that slot; a click on it runs the action. */
    private void menu(int size, int button, class_1799 shown, Runnable action) {
        class_1799[] stacks = class_1799.empty(size);
        stacks[button] = shown;
        player.open(stacks).buttons = slot -> {
            if (slot == button && !stacks[slot].method_7960()) action.run();
        };
    }

    private void ordersList() {
        menu(54, 10, new class_1799(class_1802.field_8466, Math.min(readyOrders, 64)), () ->
            menu(27, 13, new class_1799(class_1802.field_8106, 1), () -> {
                class_1799[] collected = class_1799.empty(27);
                class_1799 order = new class_1799(class_1802.field_8466, readyOrders);
                class_1735.insert(order, class_1735.of(collected, 0, 27));
                readyOrders = order.count;
                player.open(collected);
            }));
    }

    private void sell(long price) {
        class_1799 held = player.method_31548().method_5438(selectedSlot);
        if (held.method_7960()) throw new IllegalArgumentException();
        if (listings.size() >= listingCap) {
            message("You have too many listed items.");
            return;
        }
        menu(27, 11, new class_1799(class_1802.field_8581, 1), () -> {
            listings.add(new Listing(held.method_7909(), held.method_7947(), price));
            held.count = 0;
            player.method_7346();
        });
    }

    private void message(String text) {
        class_310.method_1551().chat(text);
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(class_2561.method_43470(text), false);
    }
}
