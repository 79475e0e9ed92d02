// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class Level {
    public boolean f_46443_;
    public RandomSource random = new RandomSource(42L);
    protected long gameTime;
    public final List<Entity> entities = new ArrayList<>();
    public final Set<BlockPos> solidBlocks = new HashSet<>();
    // Sounds and particles are not rendered, only recorded
    public final List<Effect> effects = new ArrayList<>();

    public RandomSource m_213780_() { return random; }
    public long m_46467_() { return gameTime; }
    public BlockState m_8055_(BlockPos pos) { return solidBlocks.contains(pos) ? BlockState.SOLID : BlockState.AIR; }

    /**
     * Adds even an entity already present, unlike the game, which refuses duplicates and posts
     * Forge's join event.
     */
    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        effects.add(new Effect(sound.name(), x, y, z, 1));
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return entities.stream().filter(type::isInstance).filter(e -> e.m_20191_().intersects(box)).map(type::cast).toList();
    }

    /**
     * Tests only whole solid cells, unlike the game, which also checks entity collisions and the
     * world border.
     */
    public boolean m_45756_(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.minX()); x < Math.ceil(box.maxX()); x++)
            for (int y = (int) Math.floor(box.minY()); y < Math.ceil(box.maxY()); y++)
                for (int z = (int) Math.floor(box.minZ()); z < Math.ceil(box.maxZ()); z++)
                    if (solidBlocks.contains(new BlockPos(x, y, z))) return false;
        return true;
    }

    public record Effect(String name, double x, double y, double z, int count) {
    }
}
