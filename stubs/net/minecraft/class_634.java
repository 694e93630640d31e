// Minecraft stand-in: ClientPlayNetworkHandler. A command whose first word is a client command
// runs here (as Fabric API does); any other goes to the stand-in server.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import standin.Server;

public class class_634 {
    public final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
    private final Server server;
    private final class_2535 connection = new class_2535();
    private final FabricClientCommandSource source = new FabricClientCommandSource() {
        public void sendFeedback(class_2561 message) {
            class_310.method_1551().chat(message.getString());
        }

        public void sendError(class_2561 message) {
            class_310.method_1551().chat("§c" + message.getString());
        }
    };

    class_634(Server server) {
        this.server = server;
    }

    public void method_45730(String command) {
        if (commands.getRoot().getChild(command.split(" ")[0]) == null) {
            server.command(command);
            return;
        }
        try {
            commands.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendError(class_2561.method_43470(e.getMessage()));
        }
    }

    public class_2535 method_48296() {
        return connection;
    }

    public void method_52787(class_2596 packet) {
        if (packet instanceof class_2868 p) server.selectedSlot = p.slot;
    }
}
