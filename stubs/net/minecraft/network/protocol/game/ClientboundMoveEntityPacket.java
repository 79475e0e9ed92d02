// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.network.protocol.game;

public class ClientboundMoveEntityPacket {
    public record Rot(int entityId, byte yRot, byte xRot, boolean onGround) {
    }
}
