// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerLevel extends Level {
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerChunkCache m_7726_() { return chunkSource; }

    /**
     * Records the particle burst instead of sending it and returns the requested count, where the
     * game's method returns how many players it was sent to.
     */
    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count,
                       double dx, double dy, double dz, double speed) {
        effects.add(new Effect(particle.name, x, y, z, count));
        return count;
    }

    public <T extends Entity> List<T> m_143280_(EntityType<T> type, Predicate<? super T> filter) {
        return entities.stream().filter(Entity::m_6084_).filter(type.entityClass::isInstance)
                .map(type.entityClass::cast).filter(filter).toList();
    }

    public Entity m_8791_(UUID uuid) {
        return entities.stream().filter(e -> e.m_6084_() && e.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    // Host part: add an entity at a spot
    public <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.m_6034_(x, y, z);
        m_7967_(entity);
        return entity;
    }

    // Host part: one level tick
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (entity.m_6084_()) entity.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }
}
