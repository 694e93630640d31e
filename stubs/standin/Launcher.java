// The launcher: the host's part and no more. Reads fabric.mod.json, starts the client entrypoint,
// connects the client to the stand-in server, then runs the typed lines of standard input.
package standin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_412;
import net.minecraft.class_442;
import net.minecraft.class_639;
import net.minecraft.class_642;

public class Launcher {
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        JsonObject mod = JsonParser.parseReader(new InputStreamReader(
                Launcher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }

        class_310 mc = class_310.method_1551();
        Server server = new Server("localhost");
        class_642 info = new class_642();
        info.field_3761 = server.address;
        class_412.method_36877(new class_442(), mc, class_639.method_2950(info.field_3761), info, false, null);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] a = line.trim().split(" +");
            if (line.startsWith("/")) {
                if (mc.method_1562() == null) System.out.println("Not connected.");
                else mc.method_1562().method_45730(line.substring(1));
            } else if (a[0].equals("tick")) {
                for (int i = Integer.parseInt(a[1]); i > 0; i--) ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
            } else if (a[0].equals("key")) {
                class_304.press(Character.toUpperCase(a[1].charAt(0)));
            } else if (a[0].equals("inv")) {
                class_1661 inv = server.player.method_31548();
                StringBuilder sb = new StringBuilder("inventory:");
                for (int i = 0; i < 36; i++) if (!inv.method_5438(i).method_7960()) sb.append(' ').append(i).append('=').append(inv.method_5438(i));
                System.out.println(sb);
            } else if (a[0].equals("block")) {
                class_2338 pos = new class_2338(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                StringBuilder sb = new StringBuilder("block " + pos + ": " + server.world.method_8320(pos).method_26204().name);
                class_1799[] contents = server.world.containers.get(pos);
                for (int i = 0; contents != null && i < contents.length; i++) if (!contents[i].method_7960()) sb.append(' ').append(i).append('=').append(contents[i]);
                System.out.println(sb);
            } else if (a[0].equals("listings")) {
                System.out.println("listings: " + server.listings.size());
                for (Server.Listing l : server.listings) System.out.println("  " + l.item().name + " x" + l.count() + " for " + l.price());
            } else if (!line.isBlank()) {
                System.out.println("Unknown line: " + line);
            }
        }
    }
}
