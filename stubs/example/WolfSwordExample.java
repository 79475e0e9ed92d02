// The host's part on the stand-in: loads the mod, sets a small scene and shows what the mod does.
package example;

import java.text.DecimalFormat;

import com.example.wolfswordmod.WolfSwordMod;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class WolfSwordExample {
    public static void main(String[] args) throws ReflectiveOperationException {
        FMLJavaModLoadingContext.load(WolfSwordMod.class);
        ServerLevel level = new ServerLevel();
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 8; z++) level.solidBlocks.add(new BlockPos(x, 0, z));
        Player player = level.spawn(new Player(level), 3, 1, 0);
        Wolf wolf = level.spawn(new Wolf(level), 0, 1, 0);
        wolf.owner = player;
        level.spawn(new ItemEntity(level, 1, 1, 0, new ItemStack(new SwordItem("iron_sword", 6F), 1)), 1, 1, 0);

        Display.ItemDisplay display = null;
        for (int tick = 1; display == null && tick <= 20; tick++) {
            level.tick();
            display = level.entities.stream().filter(e -> e.m_20202_() == wolf)
                    .map(Display.ItemDisplay.class::cast).findFirst().orElse(null);
        }
        if (display == null) throw new IllegalStateException("the wolf picked up no sword");
        System.out.println("wolf carries: " + display.getItemStack());
        System.out.println("sword sits at: " + display.getTransformation().translation().toString(new DecimalFormat("0.###")));

        ArmorStand target = level.spawn(new ArmorStand(level), 1.5, 1, 0);
        wolf.target = target;
        System.out.println("target health before bite: " + target.health);
        wolf.bite(target);
        System.out.println("target health after bite: " + target.health);

        player.sneaking = true;
        System.out.println("take back: " + player.interactOn(wolf, InteractionHand.MAIN_HAND));
        System.out.println("player main hand: " + player.m_21205_());
    }
}
