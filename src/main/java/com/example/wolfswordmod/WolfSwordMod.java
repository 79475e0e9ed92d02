package com.example.wolfswordmod;

import com.mojang.math.Transformation;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@Mod("wolfswordmod")
public class WolfSwordMod {

    public static final String MODID = "wolfswordmod";

    /** Trigger tag: add any item to "wolfswordmod:swords" to make it wolf-equippable. */
    public static final TagKey<Item> SWORDS =
            ItemTags.create(new ResourceLocation(MODID, "swords"));
    /** Veto: items in this tag are never treated as wolf swords. */
    public static final TagKey<Item> SWORDS_EXCLUDED =
            ItemTags.create(new ResourceLocation(MODID, "swords_excluded"));

    // Persistent-data keys
    private static final String TAG_DISPLAY = MODID + ":display"; // display UUID, on the wolf

    private static final String TAG_OWNER = MODID + ":owner";       // owner wolf UUID, on the display
    private static final String TAG_MARK = MODID + ":sword_stand";  // on every display we manage
    private static final String TAG_LOST = MODID + ":lost";         // orphan grace counter

    private static final int LOST_GRACE_TICKS = 200; // ~10s before dropping an orphaned sword
    private static final int VALIDATE_INTERVAL = 20; // ticks between sword validity checks
    private static final double PICKUP_RANGE = 1.5;
    private static final float MIN_WEAPON_DAMAGE = 3.0F;
    private static final double MAX_MELEE_RANGE = 3.5;

    // Display format version: displays carrying any other version are dropped and discarded.
    private static final String TAG_VERSION = MODID + ":version";
    private static final int DISPLAY_VERSION = 3;

    // Sword pose, in blocks at adult size (halved for babies), relative to the wolf's
    // riding offset.
    private static final double HEAD_PIVOT_FORWARD = 0.4375; // head pivot, forward
    private static final double HEAD_PIVOT_UP = 0.65625;     // head pivot, up
    private static final double SNOUT_FORWARD = 0.25;        // snout overhang in front of mouth
    private static final double SNOUT_DOWN = 0.125;          // dip below the mouth line
    private static final float SWORD_SCALE = 0.8F;           // sword render scale
    private static final double GRIP_OFFSET = 0.32;          // sideways grip offset
    private static final float SWORD_ROLL_RAD = (float) Math.toRadians(-45); // diagonal carry

    // Ninja blink dodge
    private static final float BLINK_CHANCE_ON_HIT = 0.20F;     // armed wolf lands a hit
    private static final float BLINK_CHANCE_ON_DAMAGED = 0.50F; // armed wolf gets hurt
    private static final int BLINK_COOLDOWN_TICKS = 40;         // ~2s between blinks

    public WolfSwordMod() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::setup);
        // Registering the instance lets the non-static @SubscribeEvent methods receive Forge
        // events.
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void setup(final FMLCommonSetupEvent event) {
        System.out.println("WolfSwordMod setup complete.");
    }

    /** Ticks wolf↔sword-display association: ownership, orphan cleanup, drop on untame. */
    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Wolf wolf)) return;
        if (wolf.m_9236_().f_46443_) return;
        if (!wolf.m_6084_()) return;
        ServerLevel level = (ServerLevel) wolf.m_9236_();
        CompoundTag data = wolf.getPersistentData();

        if (data.m_128403_(TAG_DISPLAY)) {
            Display.ItemDisplay display = resolveDisplay(level, data.m_128342_(TAG_DISPLAY));
            if (display == null) {
                // Sword display not found: forget it after the grace period
                int lost = data.m_128451_(TAG_LOST) + 1;
                if (lost >= LOST_GRACE_TICKS) {
                    data.m_128473_(TAG_DISPLAY);
                    data.m_128473_(TAG_LOST);
                } else {
                    data.m_128405_(TAG_LOST, lost);
                }
                return;
            }
            data.m_128473_(TAG_LOST);

            // Checked only after the display has resolved, so the sword is dropped at the
            // display's own position.
            if (!wolf.m_21824_()) { // untamed wolves drop their sword
                data.m_128473_(TAG_DISPLAY);
                dropAndDiscard(display);
                return;
            }

            // Advance a running spin attack
            tickSpin(wolf);
        } else {
            // An unarmed wolf keeps no last position, so arming it again isn't taken for a leap
            lastArmedWolfPos.remove(wolf.m_20148_());
            tryPickUpSword(wolf, level);
        }
    }

    /** Wolves currently swinging (wolf uuid → spin ticks remaining). Transient, per-spin. */
    private final java.util.Map<UUID, Integer> spinTicksLeft = new java.util.HashMap<>();

    /** Spins the wolf as a visual weapon swing, one 45° step per tick. */
    private void tickSpin(Wolf wolf) {
        Integer left = spinTicksLeft.get(wolf.m_20148_());
        if (left == null) return;
        // Java's % keeps the sign of the left operand, so yaw stays within (−360, 360). Example:
        // −100 becomes −55.
        float yaw = (wolf.m_146908_() + 45F) % 360F;
        wolf.m_146922_(yaw);
        // All rotation fields get the same yaw so they don't disagree.
        wolf.m_5618_(yaw);
        wolf.m_5616_(yaw);
        wolf.f_19859_ = yaw;
        wolf.f_20886_ = yaw;
        if (left <= 1) {
            spinTicksLeft.remove(wolf.m_20148_());
        } else {
            spinTicksLeft.put(wolf.m_20148_(), left - 1);
        }
    }

    private void startSpinAttack(ServerLevel level, Wolf wolf) {
        // 8 ticks × 45° per tick is one full 360° turn. A new hit restarts the count at 8.
        spinTicksLeft.put(wolf.m_20148_(), 8);
        double y = wolf.m_20186_() + wolf.m_20206_() * 0.7;
        // Pitch varies between 0.7 and 0.85.
        level.m_6263_(null, wolf.m_20185_(), y, wolf.m_20189_(), SoundEvents.f_12317_, SoundSource.NEUTRAL, 0.5F, 0.7F + level.m_213780_().m_188501_() * 0.15F);
        level.m_8767_(ParticleTypes.f_123766_, wolf.m_20185_(), y, wolf.m_20189_(), 1, 0.5, 0.1, 0.5, 0.0);
    }

    /** Ticks sword entities: sync to owner, version migration, orphan cleanup fallback. */
    @SubscribeEvent
    public void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;

        for (Display.ItemDisplay display : level.m_143280_(EntityType.f_268643_, d -> d.getPersistentData().m_128471_(TAG_MARK))) {
            CompoundTag data = display.getPersistentData();

            // Displays from another format version: unlink from the owner and drop the sword
            if (data.m_128451_(TAG_VERSION) != DISPLAY_VERSION) {
                Wolf owner = resolveOwner(level, display);
                if (owner != null) {
                    owner.getPersistentData().m_128473_(TAG_DISPLAY);
                    owner.getPersistentData().m_128473_(TAG_LOST);
                }
                dropAndDiscard(display);
                continue;
            }

            // Holding a non-wolf-sword (e.g. after a tag change) → drop it
            if (display.f_19797_ % VALIDATE_INTERVAL == 0 && !isWolfSword(getDisplayedSword(display))) {
                dropAndDiscard(display);
                continue;
            }
            Wolf wolf = resolveOwner(level, display);
            if (wolf != null) {
                data.m_128473_(TAG_LOST);
                // Keep the display riding its wolf
                if (display.m_20202_() != wolf) {
                    display.m_7998_(wolf, true);
                }
                float yaw = wolf.m_6080_(); // head rotation
                float pitch = wolf.m_146909_();
                display.m_146922_(yaw);
                display.m_146926_(pitch);
                // Re-aim the sword at the mouth for the current head pose
                updateMouthTransformation(display, wolf, yaw, pitch);
                // Broadcast the rotation to clients explicitly
                level.m_7726_().m_8445_(display, new ClientboundMoveEntityPacket.Rot(
                        display.m_19879_(), (byte) Mth.m_14143_(yaw * 256F / 360F),
                        (byte) Mth.m_14143_(pitch * 256F / 360F), false));

                // Jumped more than 3 blocks in one tick near its owner → treat as a teleport
                Vec3 last = lastArmedWolfPos.put(wolf.m_20148_(), wolf.m_20182_());
                if (last != null && wolf.m_20182_().m_82557_(last) > 9.0) {
                    LivingEntity owner = wolf.m_269323_();
                    if (owner != null && wolf.m_20270_(owner) < 6.0F) {
                        playTeleportFeedback(level, wolf, last);
                    }
                }
                continue;
            }
            // This display-side counter is separate from the one on the wolf. It only counts ticks
            // when no two-way owner link resolves, and it is reset on any tick where the link does
            // resolve.
            int lost = data.m_128451_(TAG_LOST) + 1;
            if (lost >= LOST_GRACE_TICKS) {
                dropAndDiscard(display);
            } else {
                data.m_128405_(TAG_LOST, lost);
            }
        }

        // Marked armor stands drop their held item and are removed
        if (level.m_46467_() % 100L == 0L) {
            for (ArmorStand stand : level.m_143280_(EntityType.f_20529_, s -> s.getPersistentData().m_128471_(TAG_MARK))) {
                ItemStack held = stand.m_6844_(EquipmentSlot.MAINHAND);
                if (!held.m_41619_()) {
                    stand.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
                    Containers.m_18992_(level, stand.m_20185_(), stand.m_20186_() + 0.5, stand.m_20189_(), held);
                }
                stand.m_146870_();
            }
        }
    }

    /** Last tick-sampled positions of armed wolves, for teleport-leap detection. */
    private final java.util.Map<UUID, Vec3> lastArmedWolfPos = new java.util.HashMap<>();

    /** Last ninja blink per wolf (server game time). */
    private final java.util.Map<UUID, Long> lastBlinkTime = new java.util.HashMap<>();

    /** Puff at where a wolf just was and portal particles where it is now (teleports, blinks). */
    private void playTeleportFeedback(ServerLevel level, Wolf wolf, Vec3 from) {
        // Particles sit at half the wolf's height, at both the old and the new spot.
        double oldY = from.f_82480_ + wolf.m_20206_() * 0.5;
        level.m_8767_(ParticleTypes.f_123759_, from.f_82479_, oldY, from.f_82481_, 12, 0.3, 0.25, 0.3, 0.02);
        level.m_8767_(ParticleTypes.f_123766_, from.f_82479_, oldY, from.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        double newY = wolf.m_20186_() + wolf.m_20206_() * 0.5;
        level.m_8767_(ParticleTypes.f_123796_, wolf.m_20185_(), newY, wolf.m_20189_(), 16, 0.35, 0.25, 0.35, 0.05);
    }

    /**
     * Places the sword at the wolf's mouth for the given head yaw and pitch: the head pivot
     * offset is turned by the body yaw and then by the inverse head rotation, and the mouth
     * offset is added on top.
     */
    private void updateMouthTransformation(Display.ItemDisplay display, Wolf wolf, float headYaw, float pitch) {
        double s = wolf.m_6162_() ? 0.5 : 1.0;
        // 0.017453292 is π/180, converting degrees to radians. Head yaw is negated so that it
        // turns the same way as the display's yaw.
        var headQ = new Quaternionf().rotationYXZ(-headYaw * 0.017453292F, pitch * 0.017453292F, 0F);
        var bodyQ = new Quaternionf().rotationYXZ(-wolf.f_20883_ * 0.017453292F, 0F, 0F);

        // The riding offset is subtracted because the display sits at the wolf's riding point.
        // Adult example: (0, 0.65625 − offset, 0.4375).
        var pivot = new Vector3f(0F, (float) (HEAD_PIVOT_UP * s - wolf.m_6048_()), (float) (HEAD_PIVOT_FORWARD * s));
        // The conjugate cancels the head rotation the display already gets from its own yaw and
        // pitch, so the pivot lands where the body yaw alone puts it. The snout offset added after
        // it stays in the head-turned frame.
        pivot.rotate(bodyQ).rotate(new Quaternionf(headQ).conjugate());
        var t = new Vector3f((float) (GRIP_OFFSET * s), (float) (-SNOUT_DOWN * s), (float) (SNOUT_FORWARD * s)).add(pivot);

        // 0.8 for adults and 0.4 for babies.
        float scale = (float) (SWORD_SCALE * s);
        // Fixed diagonal roll about z
        setDisplayTransformation(display, new Transformation(
                t, new Quaternionf().rotationZ(SWORD_ROLL_RAD), new Vector3f(scale), new Quaternionf()));
    }

    // Transformation setter, looked up once by signature and cached
    private static java.lang.reflect.Method setTransformationMethod;
    private static boolean setTransformationUnavailable;

    private static void setDisplayTransformation(Display display, Transformation transformation) {
        // Once the lookup or a call has failed, this returns at once and the display keeps
        // whatever pose it had.
        if (setTransformationUnavailable) return;
        try {
            if (setTransformationMethod == null) {
                // Takes the first non-static void method with a single Transformation parameter.
                // getDeclaredMethods has no defined order, so if several match, which one is used
                // is not fixed.
                for (java.lang.reflect.Method m : Display.class.getDeclaredMethods()) {
                    if (!java.lang.reflect.Modifier.isStatic(m.getModifiers())
                            && m.getReturnType() == void.class && m.getParameterCount() == 1
                            && m.getParameterTypes()[0] == Transformation.class) {
                        m.setAccessible(true);
                        setTransformationMethod = m;
                        break;
                    }
                }
                if (setTransformationMethod == null) {
                    setTransformationUnavailable = true;
                    return;
                }
            }
            setTransformationMethod.invoke(display, transformation);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // The flag is static and never reset, so after one failure no display of any wolf is
            // re-posed for the rest of the run.
            setTransformationUnavailable = true; // give up silently
        }
    }

    /** Resolves a display's owner wolf if the display↔wolf link matches both ways, else null. */
    private Wolf resolveOwner(ServerLevel level, Display.ItemDisplay display) {
        CompoundTag displayData = display.getPersistentData();
        if (!displayData.m_128403_(TAG_OWNER)) return null;
        Entity owner = level.m_8791_(displayData.m_128342_(TAG_OWNER));
        if (!(owner instanceof Wolf wolf) || !wolf.m_6084_()) return null;
        CompoundTag wolfData = wolf.getPersistentData();
        if (!wolfData.m_128403_(TAG_DISPLAY)) return null;
        // The link must match both ways. A display whose wolf now points at a different display
        // gets null here, falls under the grace counter and is eventually dropped.
        return wolfData.m_128342_(TAG_DISPLAY).equals(display.m_20148_()) ? wolf : null;
    }

    /** Picks up one dropped sword item within reach, if this wolf is tame and adult. */
    private void tryPickUpSword(Wolf wolf, ServerLevel level) {
        if (!wolf.m_21824_() || wolf.m_6162_()) return;
        AABB box = wolf.m_20191_().m_82400_(PICKUP_RANGE);
        for (ItemEntity itemEntity : level.m_45976_(ItemEntity.class, box)) {
            if (itemEntity.m_213877_() || itemEntity.m_32063_()) continue;
            ItemStack stack = itemEntity.m_32055_();
            if (!isWolfSword(stack)) continue;
            // Only one sword is taken per tick, even from a larger stack. The rest stays on the
            // ground entity.
            ItemStack sword = stack.m_255036_(1); // always just one
            stack.m_41774_(1);
            if (stack.m_41619_()) {
                itemEntity.m_146870_();
            } else {
                itemEntity.m_32045_(stack);
            }

            // Item display holding the sword; its translation is updated every tick
            // in updateMouthTransformation
            Display.ItemDisplay display = createSwordDisplay(level, wolf, sword);
            if (display == null) {
                // Creation failed → drop the sword back on the ground; nothing gets lost
                Containers.m_18992_(level, wolf.m_20185_(), wolf.m_20186_() + 0.5, wolf.m_20189_(), sword);
                // Returning stops the loop, so a failed creation doesn't try the next item in the
                // same tick.
                return;
            }

            // Display is a passenger of the wolf from here on
            CompoundTag displayData = display.getPersistentData();
            displayData.m_128379_(TAG_MARK, true);
            displayData.m_128362_(TAG_OWNER, wolf.m_20148_());
            displayData.m_128405_(TAG_VERSION, DISPLAY_VERSION);
            // Start at the wolf's riding point, facing like its head
            display.m_6034_(wolf.m_20185_(), wolf.m_20186_() + wolf.m_6048_(), wolf.m_20189_());
            display.m_146922_(wolf.m_6080_());
            display.m_146926_(wolf.m_146909_());
            level.m_7967_(display);
            display.m_7998_(wolf, true);

            CompoundTag wolfData = wolf.getPersistentData();
            // The wolf-side link is written last, once the display exists and rides the wolf.
            wolfData.m_128362_(TAG_DISPLAY, display.m_20148_());
            wolfData.m_128473_(TAG_LOST);
            playPickupFeedback(level, wolf, sword);
            return;
        }
    }

    /** Creates the sword item display from entity NBT. */
    private Display.ItemDisplay createSwordDisplay(ServerLevel level, Wolf wolf, ItemStack sword) {
        // Initial pose at the mouth; updateMouthTransformation takes over once it rides the wolf
        double s = wolf.m_6162_() ? 0.5 : 1.0;
        // Matches updateMouthTransformation with head and body rotation at zero. Adult example:
        // (0.32, 0.53125 − riding offset, 0.6875) at scale 0.8; babies get half of each.
        float tx = (float) (GRIP_OFFSET * s);
        float ty = (float) ((HEAD_PIVOT_UP - SNOUT_DOWN) * s - wolf.m_6048_());
        float tz = (float) ((HEAD_PIVOT_FORWARD + SNOUT_FORWARD) * s);
        float scale = (float) (SWORD_SCALE * s);

        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", "minecraft:item_display");
        tag.m_128365_("item", sword.m_41739_(new CompoundTag()));
        tag.m_128359_("item_display", "fixed");
        tag.m_128359_("billboard", "fixed");
        CompoundTag transformation = new CompoundTag();
        transformation.m_128365_("translation", floatList(tx, ty, tz));
        // The half-angle of −45° gives z = sin(−22.5°) ≈ −0.38268 and w = cos(−22.5°) ≈ 0.92388.
        transformation.m_128365_("left_rotation", floatList(0F, 0F, -0.3826834F, 0.9238795F)); // -45° about z
        transformation.m_128365_("right_rotation", floatList(0F, 0F, 0F, 1F));
        transformation.m_128365_("scale", floatList(scale, scale, scale));
        tag.m_128365_("transformation", transformation);

        Entity entity = EntityType.m_20645_(tag, level, e -> e);
        // Null if the NBT doesn't produce an item display. The caller then drops the sword back.
        return entity instanceof Display.ItemDisplay display ? display : null;
    }

    private static net.minecraft.nbt.ListTag floatList(float... values) {
        net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
        for (float v : values) list.add(net.minecraft.nbt.FloatTag.m_128566_(v));
        return list;
    }

    private static ItemStack getDisplayedSword(Display.ItemDisplay display) {
        CompoundTag tag = new CompoundTag();
        display.m_20240_(tag);
        // An empty stack is returned when the serialized data has no "item" key.
        return tag.m_128441_("item") ? ItemStack.m_41712_(tag.m_128469_("item")) : ItemStack.f_41583_;
    }

    private void playPickupFeedback(ServerLevel level, Wolf wolf, ItemStack sword) {
        double x = wolf.m_20185_();
        double y = wolf.m_20186_() + wolf.m_20206_() * 0.7;
        double z = wolf.m_20189_();
        // Pitches vary between 1.4–1.6 and 1.1–1.3.
        level.m_6263_(null, x, y, z, SoundEvents.f_12019_, SoundSource.NEUTRAL, 0.7F, 1.4F + level.m_213780_().m_188501_() * 0.2F);
        level.m_6263_(null, x, y, z, SoundEvents.f_12619_, SoundSource.NEUTRAL, 0.6F, 1.1F + level.m_213780_().m_188501_() * 0.2F);
        level.m_8767_(ParticleTypes.f_123766_, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
        level.m_8767_(ParticleTypes.f_123797_, x, y, z, 12, 0.3, 0.25, 0.3, 0.15);
        level.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, sword), x, y, z, 8, 0.25, 0.2, 0.25, 0.08);
    }

    /** Spawns the held sword as an item and removes the display. */
    private void dropAndDiscard(Display.ItemDisplay display) {
        ItemStack held = getDisplayedSword(display);
        if (!held.m_41619_()) {
            // An empty held stack drops nothing, but the display is removed either way.
            Containers.m_18992_(display.m_9236_(), display.m_20185_(), display.m_20186_(), display.m_20189_(), held);
        }
        display.m_146870_();
    }

    /** Drops the displayed sword when its wolf dies. */
    @SubscribeEvent
    public void onWolfDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Wolf wolf)) return;
        if (wolf.m_9236_().f_46443_) return;
        // The transient maps are cleared before the armed check, so unarmed wolves leave no
        // entries either.
        lastArmedWolfPos.remove(wolf.m_20148_());
        lastBlinkTime.remove(wolf.m_20148_());
        spinTicksLeft.remove(wolf.m_20148_());
        CompoundTag data = wolf.getPersistentData();
        if (!data.m_128403_(TAG_DISPLAY)) return;
        Display.ItemDisplay display = resolveDisplay((ServerLevel) wolf.m_9236_(), data.m_128342_(TAG_DISPLAY));
        // The link is cleared before the null check so a missing display doesn't leave a stale
        // UUID on the dead wolf.
        data.m_128473_(TAG_DISPLAY);
        data.m_128473_(TAG_LOST);
        if (display == null) return;
        ItemStack held = getDisplayedSword(display);
        if (!held.m_41619_()) {
            // Drops at the wolf rather than at the display.
            Containers.m_18992_(wolf.m_9236_(), wolf.m_20185_(), wolf.m_20186_() + 0.5, wolf.m_20189_(), held);
        }
        display.m_146870_();
    }

    /** The owner's sneak + empty-hand right-click takes the sword back into the main hand. */
    @SubscribeEvent
    public void onWolfInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof Wolf wolf)) return;
        // Main hand only, so the off-hand event doesn't repeat the take-back.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        Player player = event.getEntity();
        if (!player.m_6144_() || !player.m_21205_().m_41619_()) return;
        // Only the owner takes the sword
        if (wolf.m_269323_() != player) return;
        if (player.m_9236_().f_46443_) return;
        CompoundTag data = wolf.getPersistentData();
        if (!data.m_128403_(TAG_DISPLAY)) return;

        // Cancels before resolving the display, so even a stale link consumes the click and is
        // cleared.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        ServerLevel level = (ServerLevel) player.m_9236_();
        Display.ItemDisplay display = resolveDisplay(level, data.m_128342_(TAG_DISPLAY));
        data.m_128473_(TAG_DISPLAY);
        data.m_128473_(TAG_LOST);
        if (display == null) return;
        ItemStack sword = getDisplayedSword(display);
        display.m_146870_();
        if (!sword.m_41619_()) {
            // The earlier empty-main-hand check means nothing is overwritten here.
            player.m_21008_(InteractionHand.MAIN_HAND, sword);
        }
    }

    /** Armed wolf deals the held sword's damage plus its enchantment bonuses and effects. */
    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        // Only direct hits by a wolf
        if (event.getSource().m_7639_() instanceof Wolf wolf
                && event.getSource().m_7640_() == wolf) {
            ItemStack sword = getHeldSword(wolf);
            if (sword.m_41619_()) return;
            LivingEntity target = event.getEntity();
            // The range and sight check applies to every direct wolf hit while armed, even when
            // the target isn't the wolf's current target.
            if (wolf.m_20270_(target) > MAX_MELEE_RANGE || !wolf.m_142582_(target)) {
                event.setCanceled(true); // out of melee range or no line of sight
                return;
            }
            if (wolf.m_5448_() != target) return; // only boost hits on the wolf's current target
            // Example: a 4-point bite with a sword whose additive modifiers sum to 6 deals 10,
            // plus the enchantment bonus against this target.
            event.setAmount(event.getAmount()
                    + swordAttackBonus(sword)
                    + EnchantmentHelper.m_44833_(sword, target.m_6336_()));

            int fireAspect = EnchantmentHelper.m_44843_(Enchantments.f_44981_, sword);
            if (fireAspect > 0) {
                // Level 2 gives 8.
                target.m_20254_(fireAspect * 4);
            }
            int knockback = EnchantmentHelper.m_44843_(Enchantments.f_44980_, sword);
            if (knockback > 0) {
                // Strength is half the level, e.g. 1.0 at level 2. The direction passed is wolf
                // minus target.
                target.m_147240_(knockback * 0.5F,
                        wolf.m_20185_() - target.m_20185_(), wolf.m_20189_() - target.m_20189_());
            }

            ServerLevel level = (ServerLevel) wolf.m_9236_();
            playHitFeedback(level, wolf, target);
            startSpinAttack(level, wolf);

            // Occasionally blink away after a hit
            if (level.m_213780_().m_188501_() < BLINK_CHANCE_ON_HIT) {
                tryNinjaBlink(level, wolf, target);
            }
        }
    }

    /** Armed wolves may blink away when hurt by another living entity. */
    @SubscribeEvent
    public void onArmedWolfDamaged(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Wolf wolf)) return;
        if (wolf.m_9236_().f_46443_) return;
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        // Skips damage the wolf is credited with causing to itself.
        if (attacker == wolf) return;
        if (getHeldSword(wolf).m_41619_()) return;
        ServerLevel level = (ServerLevel) wolf.m_9236_();
        if (level.m_213780_().m_188501_() < BLINK_CHANCE_ON_DAMAGED) {
            tryNinjaBlink(level, wolf, attacker);
        }
    }

    /** Blinks to a nearby clear spot behind the enemy; no-ops if none was found or on cooldown. */
    private void tryNinjaBlink(ServerLevel level, Wolf wolf, LivingEntity enemy) {
        long now = level.m_46467_();
        Long last = lastBlinkTime.get(wolf.m_20148_());
        // The time is recorded only after a successful blink, so a failed search doesn't start the
        // cooldown.
        if (last != null && now - last < BLINK_COOLDOWN_TICKS) return;

        // At most 8 random spots, each tried at 3 heights, for up to 24 checks.
        for (int attempt = 0; attempt < 8; attempt++) {
            // Random spot 1.5–2.5 blocks behind the enemy, up to 60° to either side
            double angle = Math.toRadians(enemy.f_20883_ + 180.0
                    + (level.m_213780_().m_188500_() - 0.5) * 120.0);
            // The distance ranges from 1.5 up to but not including 2.5 blocks.
            double dist = 1.5 + level.m_213780_().m_188500_();
            double x = enemy.m_20185_() - Math.sin(angle) * dist;
            double z = enemy.m_20189_() + Math.cos(angle) * dist;
            // dy 0 is tried first, then one block down, then one block up.
            for (int dy : new int[]{0, -1, 1}) { // prefer ground level, allow one step
                double y = enemy.m_20186_() + dy;
                if (!level.m_45756_(wolf, wolf.m_20191_()
                        .m_82386_(x - wolf.m_20185_(), y - wolf.m_20186_(), z - wolf.m_20189_()))) continue;
                // The block half a block below the landing point must pass the shape check;
                // otherwise the next height or attempt is tried.
                BlockPos below = BlockPos.m_274561_(x, y - 0.5, z);
                if (!level.m_8055_(below).m_60812_(level, below).m_83281_()) {
                    Vec3 from = wolf.m_20182_();
                    wolf.m_6021_(x, y, z);
                    faceEnemy(wolf, enemy);
                    lastBlinkTime.put(wolf.m_20148_(), now);
                    lastArmedWolfPos.put(wolf.m_20148_(), wolf.m_20182_()); // level tick won't see this as a jump
                    playTeleportFeedback(level, wolf, from);
                    return;
                }
            }
        }
    }

    /** Snaps the wolf's facing to its enemy right after a blink. */
    private void faceEnemy(Wolf wolf, LivingEntity enemy) {
        double dx = enemy.m_20185_() - wolf.m_20185_();
        double dz = enemy.m_20189_() - wolf.m_20189_();
        // Example: an enemy due +z (dx 0, dz 1) gives 0°; one due +x (dx 1, dz 0) gives −90°.
        float yaw = (float) -Math.toDegrees(Math.atan2(dx, dz));
        wolf.m_146922_(yaw);
        wolf.m_5618_(yaw);
        wolf.m_5616_(yaw);
        wolf.f_19859_ = yaw;
        wolf.f_20886_ = yaw;
    }

    private void playHitFeedback(ServerLevel level, Wolf wolf, LivingEntity target) {
        double x = (wolf.m_20185_() + target.m_20185_()) / 2;
        // The midpoint between the wolf's eye level and the target's half height.
        double y = (wolf.m_20186_() + wolf.m_20192_() + target.m_20186_() + target.m_20206_() * 0.5) / 2;
        double z = (wolf.m_20189_() + target.m_20189_()) / 2;
        level.m_6263_(null, x, y, z, SoundEvents.f_12313_, SoundSource.NEUTRAL, 0.8F, 1.1F + level.m_213780_().m_188501_() * 0.2F);
        level.m_8767_(ParticleTypes.f_123766_, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
        level.m_8767_(ParticleTypes.f_123797_,
                target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.6, target.m_20189_(),
                10, 0.3, 0.3, 0.3, 0.2);
    }

    /** Resolves one of our sword displays by UUID, or null. */
    private Display.ItemDisplay resolveDisplay(ServerLevel level, UUID uuid) {
        Entity e = level.m_8791_(uuid);
        // TAG_MARK is required so a UUID that leads to some other item display is never used as a
        // sword. Removed displays count as missing.
        return e instanceof Display.ItemDisplay display
                && !display.m_213877_() && display.getPersistentData().m_128471_(TAG_MARK) ? display : null;
    }

    /** Returns the wolf's actually-displayed sword, or EMPTY. Server-side only. */
    private ItemStack getHeldSword(Wolf wolf) {
        if (wolf.m_9236_().f_46443_) return ItemStack.f_41583_;
        CompoundTag data = wolf.getPersistentData();
        if (!data.m_128403_(TAG_DISPLAY)) return ItemStack.f_41583_;
        Display.ItemDisplay display = resolveDisplay((ServerLevel) wolf.m_9236_(), data.m_128342_(TAG_DISPLAY));
        if (display == null) return ItemStack.f_41583_;
        ItemStack held = getDisplayedSword(display);
        // Re-checks eligibility on every call, so a tag change stops the damage bonus and blinks
        // at once, between the 20-tick validations.
        return isWolfSword(held) ? held : ItemStack.f_41583_;
    }

    /** A stack is eligible unless excluded if: tagged, or a sword, or a non-tool tiered weapon. */
    public static boolean isWolfSword(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // The exclusion tag is checked before everything else, so it beats both the SWORDS tag and
        // SwordItem.
        if (stack.m_204117_(SWORDS_EXCLUDED)) return false;
        if (stack.m_204117_(SWORDS)) return true;
        if (stack.m_41720_() instanceof SwordItem) return true;
        if (stack.m_41720_() instanceof TieredItem && !(stack.m_41720_() instanceof DiggerItem)) {
            // A tiered non-digger item qualifies only when its additive damage is at least 3.0.
            // Example: 2.5 is rejected, 3.0 is accepted.
            return swordAttackBonus(stack) >= MIN_WEAPON_DAMAGE;
        }
        return false;
    }

    /** Attack damage of a stack from its MAINHAND additive attribute modifiers. */
    private static float swordAttackBonus(ItemStack stack) {
        float bonus = 0.0F;
        // Only ADDITION modifiers are summed; other operations are ignored. Example: +5 addition
        // and +0.1 multiply give 5.
        for (AttributeModifier modifier : stack.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_)) {
            if (modifier.m_22217_() == AttributeModifier.Operation.ADDITION) {
                bonus += (float) modifier.m_22218_();
            }
        }
        // A SwordItem whose additive sum is zero or negative falls back to this value. Other items
        // just end at 0.
        if (bonus <= 0.0F && stack.m_41720_() instanceof SwordItem sword) {
            bonus = sword.m_43299_(); // fallback for items not exposing attributes
        }
        return Math.max(0.0F, bonus); // never negative
    }
}
