// Stand-in for Fabric API's packet sender type (handed to JOIN; the mod sends nothing through it).
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
