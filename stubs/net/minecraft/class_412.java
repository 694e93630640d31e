// Minecraft stand-in: ConnectScreen; connects at once to the stand-in server when the address is its own.
package net.minecraft;

import standin.Server;

public class class_412 extends class_437 {
    public static void method_36877(class_437 parent, class_310 client, class_639 address, class_642 info, boolean quickPlay, class_9112 cookies) {
        client.method_1507(new class_412());
        if (Server.running != null && Server.running.address.equals(address.address)) {
            client.join(Server.running, info);
        } else {
            client.chat("Failed to connect to the server " + address.address);
            client.method_1507(parent);
        }
    }
}
