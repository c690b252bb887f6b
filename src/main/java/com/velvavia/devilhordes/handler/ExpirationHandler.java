/*
 * Enforces a wall-clock lifetime on devil-fruit items on the server. Each fruit gets an absolute
 * deadline, System.currentTimeMillis() plus the configured duration, stored in a nested compound
 * tag. The deadline is stamped the first time the fruit joins a level as an item entity, is picked
 * up, or is seen in a player inventory or a tracked container. Checks run once per 20 ticks.
 * Player ticks scan the inventory, send a one-time warning per stack and expire late fruits, while
 * level ticks expire dropped fruits and scan containers in chunks recorded at chunk load. An
 * expired fruit is reported through OneFruitWorldData.lostOneFruit and removed; because the clock
 * is wall time, deadlines keep running while the server is stopped.
 */
package com.velvavia.devilhordes.handler;

import com.velvavia.devilhordes.DevilHordes;
import com.velvavia.devilhordes.config.DevilHordesConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import xyz.pixelatedw.mineminenomi.data.world.OneFruitWorldData;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

@Mod.EventBusSubscriber(modid = "devilhordes")
public class ExpirationHandler {

    /**
     * The outer key names a compound tag whose EXPIRATION_TIME_TAG entry holds the deadline as
     * epoch milliseconds.
     */
    private static final String EXPIRATION_TAG = "DevilHordesExpiration";
    private static final String EXPIRATION_TIME_TAG = "ExpirationTime";

    /**
     * Maps each player UUID to the identity hash codes of stacks already warned; a player's entire
     * entry is dropped whenever one of their fruits expires.
     */
    private static final Map<UUID, Map<Integer, Boolean>> warningsSent = new HashMap<>();
    /**
     * Maps each dimension id to the packed positions of loaded chunks that held at least one
     * Container block entity when they loaded.
     */
    private static final Map<ResourceLocation, Set<Long>> trackedContainerChunks = new HashMap<>();
    /**
     * Resolved once when the class loads; hasPendingLootTable reads this field, and a non-null
     * value causes the container to be skipped.
     */
    private static final Field LOOT_TABLE_FIELD = ObfuscationReflectionHelper.findField(RandomizableContainerBlockEntity.class, "f_59605_");

    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        if (!DevilHordesConfig.INSTANCE.isExpirationEnabled()) return;
        if (event.getEntity().m_9236_().f_46443_) return;

        ItemStack stack = event.getItem().m_32055_();

        if (!(stack.m_41720_() instanceof AkumaNoMiItem)) return;

        CompoundTag tag = stack.m_41784_();

        // An existing deadline is kept, so picking a fruit up again never extends its life.
        if (!tag.m_128441_(EXPIRATION_TAG)) {
            long expirationTime = System.currentTimeMillis() + DevilHordesConfig.INSTANCE.getExpirationTimeMillis();
            CompoundTag expirationTag = new CompoundTag();
            expirationTag.m_128356_(EXPIRATION_TIME_TAG, expirationTime);
            tag.m_128365_(EXPIRATION_TAG, expirationTag);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (!DevilHordesConfig.INSTANCE.isExpirationEnabled()) return;
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        // Gated on the player's own tick counter, so the inventory scan runs once every 20 of that
        // player's ticks.
        if (event.player.f_19797_ % 20 != 0) return;

        long currentTime = System.currentTimeMillis();
        long expirationDuration = DevilHordesConfig.INSTANCE.getExpirationTimeMillis();
        long warningDuration = DevilHordesConfig.INSTANCE.getWarningTimeMillis();

        // Every slot of the inventory is passed on; empty and non-fruit stacks are filtered inside
        // checkAndExpireFruit.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            checkAndExpireFruit(player, stack, i, currentTime, expirationDuration, warningDuration);
        }
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        if (!DevilHordesConfig.INSTANCE.isExpirationEnabled()) return;
        if (event.phase != TickEvent.Phase.END) return;
        if (event.level.f_46443_) return;
        if (!(event.level instanceof ServerLevel world)) return;

        // Uses level game time, so dropped fruits and container fruits are checked once per 20
        // game ticks.
        if (event.level.m_46467_() % 20 != 0) return;

        long currentTime = System.currentTimeMillis();
        long expirationDuration = DevilHordesConfig.INSTANCE.getExpirationTimeMillis();

        // Each item entity in this inflated box is checked; dropped fruits get no deadline here,
        // because onItemSpawn stamps them on joining the level.
        for (ItemEntity itemEntity : world.m_45976_(ItemEntity.class, world.m_6857_().m_61946_().m_83215_().m_82400_(1.0))) {
            checkAndExpireDroppedFruit(itemEntity, currentTime);
        }

        checkAndExpireContainerFruits(world, currentTime, expirationDuration);
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getLevel() instanceof ServerLevel world)) return;
        // Only full LevelChunk instances are registered, since their block entities are read to
        // decide tracking.
        if (!(event.getChunk() instanceof LevelChunk chunk)) return;

        registerTrackedChunk(world, chunk);
    }

    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getLevel() instanceof ServerLevel world)) return;

        // Uses the same packed long as registerTrackedChunk, so the unload removes exactly the
        // entry that was added.
        unregisterTrackedChunk(world, event.getChunk().m_7697_().m_45588_());
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (!(event.getLevel() instanceof ServerLevel world)) return;

        // Drops the dimension's whole set so no positions from an unloaded level survive.
        trackedContainerChunks.remove(world.m_46472_().m_135782_());
    }

    @SubscribeEvent
    public static void onItemSpawn(EntityJoinLevelEvent event) {
        if (!DevilHordesConfig.INSTANCE.isExpirationEnabled()) return;

        if (event.getLevel().f_46443_) return;

        if (!(event.getEntity() instanceof ItemEntity itemEntity)) return;

        ItemStack stack = itemEntity.m_32055_();

        if (!(stack.m_41720_() instanceof AkumaNoMiItem)) return;

        CompoundTag tag = stack.m_41784_();

        // Permanent fruits never receive a deadline, which keeps them out of every expiry path
        // that checks this flag.
        if (tag.m_128471_("DevilHordesPermanent")) return;

        // A fruit tossed from an inventory already has a deadline and keeps it; only fruits
        // without one are stamped here.
        if (!tag.m_128441_(EXPIRATION_TAG)) {
            long expirationTime = System.currentTimeMillis() + DevilHordesConfig.INSTANCE.getExpirationTimeMillis();
            CompoundTag expirationTag = new CompoundTag();
            expirationTag.m_128356_(EXPIRATION_TIME_TAG, expirationTime);
            tag.m_128365_(EXPIRATION_TAG, expirationTag);
        }
    }

    /**
     * Reads the tag without creating one and never stamps, so a dropped fruit with no deadline
     * simply waits. Once the deadline is reached, the fruit is reported as lost with no player and
     * its entity is removed.
     */
    private static void checkAndExpireDroppedFruit(ItemEntity itemEntity, long currentTime) {
        ItemStack stack = itemEntity.m_32055_();

        if (stack.m_41619_()) return;

        if (!(stack.m_41720_() instanceof AkumaNoMiItem fruit)) return;

        CompoundTag tag = stack.m_41783_();
        if (tag == null) return;

        if (tag.m_128471_("DevilHordesPermanent")) return;

        if (!tag.m_128441_(EXPIRATION_TAG)) return;

        CompoundTag expirationTag = tag.m_128469_(EXPIRATION_TAG);
        long expirationTime = expirationTag.m_128454_(EXPIRATION_TIME_TAG);

        if (currentTime >= expirationTime) {
            ResourceLocation fruitKey = fruit.getRegistryKey();
            // The fruit is reported to the world data before the entity is removed, and the reason
            // string identifies a ground expiry.
            OneFruitWorldData.get().lostOneFruit(fruitKey, null, "Devil Fruit expired on ground");

            itemEntity.m_146870_();

            DevilHordes.LOGGER.info("Dropped devil fruit {} expired and was returned to the pool", fruitKey);
        }
    }

    private static void checkAndExpireContainerFruits(ServerLevel world, long currentTime, long expirationDuration) {
        Set<Long> chunkPositions = trackedContainerChunks.get(world.m_46472_().m_135782_());
        if (chunkPositions == null || chunkPositions.isEmpty()) return;

        // Iterates over a copy because unregisterTrackedChunk removes from the live set inside
        // this loop, which would otherwise throw ConcurrentModificationException.
        Set<Long> activeChunkPositions = new HashSet<>(chunkPositions);
        for (long chunkPosition : activeChunkPositions) {
            // Packed chunk position: x in the low 32 bits, z in the high 32 bits.
            int chunkX = (int) chunkPosition;
            // For example, the packed value 0xFFFFFFFE00000003 gives chunkX = 3 and chunkZ = -2.
            int chunkZ = (int) (chunkPosition >> 32);
            LevelChunk chunk = world.m_7726_().m_7131_(chunkX, chunkZ);
            // A chunk that yields null here is dropped from tracking and is not rechecked until it
            // loads again.
            if (chunk == null) {
                unregisterTrackedChunk(world, chunkPosition);
                continue;
            }

            boolean foundContainer = false;
            for (BlockEntity blockEntity : chunk.m_62954_().values()) {
                if (blockEntity instanceof Container container) {
                    foundContainer = true;
                    // Containers with a non-null value in the reflected field are skipped, so
                    // contents not yet generated are neither stamped nor expired.
                    if (hasPendingLootTable(blockEntity)) continue;
                    checkAndExpireContainerInventory(world, blockEntity, container, currentTime, expirationDuration);
                }
            }

            // A chunk whose containers are all gone stops being tracked; a container placed later
            // is only found after the chunk reloads, since registration happens only at chunk
            // load.
            if (!foundContainer) {
                unregisterTrackedChunk(world, chunkPosition);
            }
        }
    }

    /**
     * Stamps fruits seen for the first time with currentTime plus the duration and skips them this
     * pass. Fruits whose deadline is reached have their slot emptied, and the container is marked
     * changed once after the loop.
     */
    private static void checkAndExpireContainerInventory(ServerLevel world, BlockEntity blockEntity,
                                                         Container container, long currentTime, long expirationDuration) {
        boolean changed = false;

        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack stack = container.m_8020_(slot);
            if (stack.m_41619_() || !(stack.m_41720_() instanceof AkumaNoMiItem fruit)) continue;

            CompoundTag tag = stack.m_41784_();
            if (tag.m_128471_("DevilHordesPermanent")) continue;

            if (!tag.m_128441_(EXPIRATION_TAG)) {
                CompoundTag expirationTag = new CompoundTag();
                expirationTag.m_128356_(EXPIRATION_TIME_TAG, currentTime + expirationDuration);
                tag.m_128365_(EXPIRATION_TAG, expirationTag);
                changed = true;
                continue;
            }

            long expirationTime = tag.m_128469_(EXPIRATION_TAG).m_128454_(EXPIRATION_TIME_TAG);
            if (currentTime >= expirationTime) {
                ResourceLocation fruitKey = fruit.getRegistryKey();
                OneFruitWorldData.get().lostOneFruit(fruitKey, null, "Devil Fruit expired in container");
                container.m_6836_(slot, ItemStack.f_41583_);
                changed = true;

                DevilHordes.LOGGER.info("Stored devil fruit {} expired in container at {}", fruitKey, blockEntity.m_58899_());
            }
        }

        // Both the container and the block entity are flagged, once per scan, only when a stamp or
        // a removal happened.
        if (changed) {
            container.m_6596_();
            blockEntity.m_6596_();
        }
    }

    private static boolean hasPendingLootTable(BlockEntity blockEntity) {
        if (!(blockEntity instanceof RandomizableContainerBlockEntity)) {
            return false;
        }

        try {
            // Returns true when the reflective read is denied, so an unreadable container is left
            // untouched.
            return LOOT_TABLE_FIELD.get(blockEntity) != null;
        } catch (IllegalAccessException ignored) {
            return true;
        }
    }

    private static void registerTrackedChunk(ServerLevel world, LevelChunk chunk) {
        boolean hasContainer = chunk.m_62954_().values()
                .stream()
                .anyMatch(Container.class::isInstance);
        // Chunks without any Container at load time are never tracked.
        if (!hasContainer) return;

        trackedContainerChunks.computeIfAbsent(world.m_46472_().m_135782_(), ignored -> new HashSet<>())
                .add(chunk.m_7697_().m_45588_());
    }

    private static void unregisterTrackedChunk(ServerLevel world, long chunkPosition) {
        Set<Long> chunkPositions = trackedContainerChunks.get(world.m_46472_().m_135782_());
        if (chunkPositions == null) return;

        chunkPositions.remove(chunkPosition);
        // An emptied set is removed, so checkAndExpireContainerFruits returns early for that
        // dimension.
        if (chunkPositions.isEmpty()) {
            trackedContainerChunks.remove(world.m_46472_().m_135782_());
        }
    }

    /**
     * A fruit seen without a deadline is stamped and returns, so it can never expire in the same
     * pass. After that, a remaining time of zero or less expires it, and anything within the
     * warning window sends a warning. For example, with a 60,000 ms window and 45,500 ms left, the
     * message says 45 seconds.
     */
    private static void checkAndExpireFruit(ServerPlayer player, ItemStack stack, int slot,
                                            long currentTime, long expirationDuration, long warningDuration) {
        if (stack.m_41619_()) return;
        if (!(stack.m_41720_() instanceof AkumaNoMiItem)) return;

        CompoundTag tag = stack.m_41784_();

        if (tag.m_128471_("DevilHordesPermanent")) return;

        if (!tag.m_128441_(EXPIRATION_TAG)) {
            long expirationTime = currentTime + expirationDuration;
            CompoundTag expirationTag = new CompoundTag();
            expirationTag.m_128356_(EXPIRATION_TIME_TAG, expirationTime);
            tag.m_128365_(EXPIRATION_TAG, expirationTag);
            return;
        }

        CompoundTag expirationTag = tag.m_128469_(EXPIRATION_TAG);
        long expirationTime = expirationTag.m_128454_(EXPIRATION_TIME_TAG);
        long timeRemaining = expirationTime - currentTime;

        if (timeRemaining <= 0) {
            expireFruit(player, stack, slot);
        } else if (timeRemaining <= warningDuration) {
            sendExpirationWarning(player, stack, timeRemaining);
        }
    }

    /**
     * Reports the loss with the player attached, empties the slot, and sends a chat message and a
     * log line.
     */
    private static void expireFruit(ServerPlayer player, ItemStack stack, int slot) {
        AkumaNoMiItem fruit = (AkumaNoMiItem) stack.m_41720_();
        ResourceLocation fruitKey = fruit.getRegistryKey();

        OneFruitWorldData.get().lostOneFruit(fruitKey, player, "Devil Fruit expired in inventory");

        // The removed stack object is still read below for its display name.
        player.m_150109_().m_6836_(slot, ItemStack.f_41583_);

        Component message = Component.m_237119_()
                .m_7220_(Component.m_237113_("[Devil Hordes] ").m_130940_(ChatFormatting.DARK_RED))
                .m_7220_(Component.m_237113_("Your ").m_130940_(ChatFormatting.RED))
                .m_7220_(stack.m_41786_().m_6881_().m_130940_(ChatFormatting.GOLD))
                .m_7220_(Component.m_237113_(" has expired and vanished!").m_130940_(ChatFormatting.RED));

        player.m_213846_(message);

        DevilHordes.LOGGER.info("Devil fruit {} expired for player {}", fruitKey, player.m_7755_().getString());

        // Clears all of this player's warning records, so their other fruits inside the window are
        // warned again on the next scan.
        warningsSent.remove(player.m_20148_());
    }

    private static void sendExpirationWarning(ServerPlayer player, ItemStack stack, long timeRemaining) {
        UUID playerId = player.m_20148_();
        // Warnings are keyed by object identity, so a different ItemStack object holding the same
        // fruit counts as a new stack and gets its own warning.
        int stackHash = System.identityHashCode(stack);

        Map<Integer, Boolean> playerWarnings = warningsSent.computeIfAbsent(playerId, ignored -> new HashMap<>());
        if (playerWarnings.containsKey(stackHash)) return;

        playerWarnings.put(stackHash, true);

        // Truncates toward zero: 45,999 ms reads as 45 seconds.
        long seconds = timeRemaining / 1000;

        Component message = Component.m_237119_()
                .m_7220_(Component.m_237113_("[Devil Hordes] ").m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237113_("Warning: Your ").m_130940_(ChatFormatting.GOLD))
                .m_7220_(stack.m_41786_().m_6881_().m_130940_(ChatFormatting.AQUA))
                .m_7220_(Component.m_237113_(" will expire in " + seconds + " seconds!").m_130940_(ChatFormatting.GOLD));

        player.m_213846_(message);
    }

    /**
     * Returns -1 when expiration is disabled, when the item is not a fruit, or when no deadline is
     * stored; that includes permanent fruits. Otherwise it returns the milliseconds left, clamped
     * at 0, so a deadline 5,000 ms in the past gives 0. The tag is read without being created.
     */
    public static long getRemainingTime(ItemStack stack) {
        if (!DevilHordesConfig.INSTANCE.isExpirationEnabled()) return -1;

        if (!(stack.m_41720_() instanceof AkumaNoMiItem)) return -1;

        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(EXPIRATION_TAG)) return -1;

        CompoundTag expirationTag = tag.m_128469_(EXPIRATION_TAG);
        long expirationTime = expirationTag.m_128454_(EXPIRATION_TIME_TAG);
        long currentTime = System.currentTimeMillis();

        return Math.max(0, expirationTime - currentTime);
    }

    /**
     * Negative input, such as the -1 from getRemainingTime, reads "Unknown"; 3,725,000 ms gives
     * "1h 2m 5s" and 125,000 ms gives "2m 5s".
     */
    public static String formatRemainingTime(long millis) {
        if (millis < 0) return "Unknown";

        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        if (hours > 0) return String.format("%dh %dm %ds", hours, minutes, seconds);
        if (minutes > 0) return String.format("%dm %ds", minutes, seconds);
        return String.format("%ds", seconds);
    }
}
