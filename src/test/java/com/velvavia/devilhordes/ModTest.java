/*
 * Base for the mod's tests. Before each test it loads the mod on the client side, builds a level
 * keyed by a random UUID with a player in it, and empties the fruit pool. The helpers build Gomu
 * Gomu fruit stacks, write and read the DevilHordesExpiration and DevilHordesPermanent tags, wrap
 * a stack as a dropped entity, and post events on the Forge bus.
 */
package com.velvavia.devilhordes;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.javafmlmod.ModLoader;

import org.junit.jupiter.api.BeforeEach;

import xyz.pixelatedw.mineminenomi.data.world.OneFruitWorldData;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * Loads the mod as a new single-player game before each test, with its own server level and player.
 */
public abstract class ModTest {
    protected static final ResourceLocation GOMU = new ResourceLocation("mineminenomi", "gomu_gomu");

    protected ServerLevel level;
    protected ServerPlayer player;

    @BeforeEach
    void loadMod() throws Exception {
        ModLoader.load(Dist.CLIENT);
        // The random UUID path gives each test a level key of its own.
        level = new ServerLevel(new ResourceKey<>(new ResourceLocation("test", UUID.randomUUID().toString())));
        player = new ServerPlayer(level, "Tester");
        // Emptying the pool lets a test check the reason recorded when a fruit expires, with
        // nothing left over from earlier tests.
        OneFruitWorldData.get().pool.clear();
    }

    protected static ItemStack fruit() {
        return new ItemStack(new AkumaNoMiItem(GOMU, "Gomu Gomu no Mi"));
    }

    /** Stamps the fruit to expire this long from now; a negative time has already passed. */
    protected static ItemStack stamped(ItemStack stack, long millisLeft) {
        CompoundTag expiration = new CompoundTag();
        // The stamp is an absolute wall-clock time in milliseconds, so stamped(s, 1_000) expires
        // one second after this call and stamped(s, -1) is already past.
        expiration.m_128356_("ExpirationTime", System.currentTimeMillis() + millisLeft);
        stack.m_41784_().m_128365_("DevilHordesExpiration", expiration);
        return stack;
    }

    protected static ItemStack permanent(ItemStack stack) {
        stack.m_41784_().m_128379_("DevilHordesPermanent", true);
        return stack;
    }

    /** The stamp, or -1 for none. */
    protected static long stamp(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_("DevilHordesExpiration")
                ? tag.m_128469_("DevilHordesExpiration").m_128454_("ExpirationTime") : -1;
    }

    protected ItemEntity dropped(ItemStack stack) {
        // The fruit lies three blocks along x, inside the 16-block nameplate distance.
        return new ItemEntity(level, 3, 0, 0, stack);
    }

    protected static List<Component> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // Handlers append to a list that starts empty, so an empty result means no handler added a
        // line; the item's name is not put in first.
        post(new ItemTooltipEvent(stack, lines));
        return lines;
    }

    protected static void post(Event event) {
        MinecraftForge.EVENT_BUS.post(event);
    }
}
