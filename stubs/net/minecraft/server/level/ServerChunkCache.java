// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
    // Packets are not sent, only recorded
    public final List<Object> sent = new ArrayList<>();

    public void m_8445_(Entity entity, Object packet) {
        sent.add(packet);
    }
}
