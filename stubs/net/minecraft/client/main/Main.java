// Stand-in for the game's start: loads the mod as a single-player game and plays one short session,
// printing what the player sees.
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.fml.javafmlmod.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.data.world.OneFruitWorldData;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class Main {
    private static final ServerLevel LEVEL = new ServerLevel(new ResourceKey<>(new ResourceLocation("minecraft", "overworld")));
    private static final ServerPlayer PLAYER = new ServerPlayer(LEVEL, "Player");

    /**
     * Ignores its arguments and plays one scripted session, printing registrations, a nameplate,
     * messages, tooltips and the fruit pool; the game's main reads launch options from them and
     * starts the client.
     */
    public static void main(String[] args) throws Exception {
        ModLoader.load(Dist.CLIENT);
        Item juno = ForgeRegistries.ITEMS.getValue(new ResourceLocation("devilhordes", "juno"));
        System.out.println("Registered devilhordes:juno: " + juno.getClass().getSimpleName()
                + ", stack size " + juno.maxStackSize + ", " + juno.rarity);
        ModLoader.TAB_CONTENTS.forEach((tab, items) -> System.out.println("Creative tab " + tab.m_135782_() + ": " + items.size() + " item(s)"));
        Minecraft.m_91087_().f_91075_ = PLAYER;
        Inventory inventory = PLAYER.m_150109_();

        System.out.println("\n* A fruit drops three blocks away; its nameplate:");
        ItemEntity dropped = new ItemEntity(LEVEL, 3, 0, 0, fruit("gomu_gomu", "Gomu Gomu no Mi"));
        LEVEL.m_7967_(dropped);
        RenderNameTagEvent nameplate = new RenderNameTagEvent(dropped, Component.m_237113_("Item"), new PoseStack(), null, 0);
        MinecraftForge.EVENT_BUS.post(nameplate);
        System.out.println("  [nameplate] " + nameplate.getContent().getString() + " (" + nameplate.getResult() + ")");
        Minecraft.m_91087_().f_91062_.drawn.forEach(drawn -> System.out.printf("  [drawn] %s, %06X, %s%n", drawn.text(), drawn.color(), drawn.mode()));

        System.out.println("\n* The player picks up a fruit that lay there before the mod was added:");
        ItemEntity old = new ItemEntity(LEVEL, 1, 0, 0, fruit("mera_mera", "Mera Mera no Mi"));
        MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(PLAYER, old));
        ItemStack mera = old.m_32055_();
        inventory.m_6836_(1, mera);
        tooltip(mera);
        System.out.println("\n* 29 minutes 30 seconds later, then a minute later:");
        windClock(mera, 30_000);
        playerTick();
        windClock(mera, -1_000);
        playerTick();

        System.out.println("\n* Juno in the main hand, a fruit in the off hand, right-click:");
        ItemStack hie = fruit("hie_hie", "Hie Hie no Mi");
        inventory.m_6836_(inventory.selected, new ItemStack(juno));
        inventory.m_6836_(Inventory.OFFHAND_SLOT, hie);
        System.out.println("  " + juno.m_7203_(LEVEL, PLAYER, InteractionHand.MAIN_HAND).getResult());
        messages();
        tooltip(hie);

        System.out.println("\n* A fruit dropped long ago and a chest holding another, on the next world tick:");
        LEVEL.m_7967_(new ItemEntity(LEVEL, 5, 0, 5, windClock(fruit("goro_goro", "Goro Goro no Mi"), -1_000)));
        LevelChunk chunk = new LevelChunk(new ChunkPos(0, 0));
        RandomizableContainerBlockEntity chest = new RandomizableContainerBlockEntity(new BlockPos(2, 64, 2), 27);
        chest.m_6836_(0, windClock(fruit("yami_yami", "Yami Yami no Mi"), -1_000));
        chunk.m_62954_().put(chest.m_58899_(), chest);
        LEVEL.m_7726_().chunks.put(chunk.m_7697_().m_45588_(), chunk);
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, LEVEL));
        LEVEL.gameTime = 20;
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, LEVEL));

        System.out.println("\nFruits back in the pool: " + OneFruitWorldData.get().pool);
    }

    private static ItemStack fruit(String path, String name) {
        return new ItemStack(new AkumaNoMiItem(new ResourceLocation("mineminenomi", path), name));
    }

    /** Winds the clock on: the fruit's stamp is moved to the given time from now. */
    private static ItemStack windClock(ItemStack fruit, long millisLeft) {
        CompoundTag stamp = new CompoundTag();
        stamp.m_128356_("ExpirationTime", System.currentTimeMillis() + millisLeft);
        fruit.m_41784_().m_128365_("DevilHordesExpiration", stamp);
        return fruit;
    }

    private static void playerTick() {
        PLAYER.f_19797_ += 20;
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, PLAYER));
        messages();
    }

    private static void messages() {
        PLAYER.chat.forEach(message -> System.out.println("  [chat] " + message.getString()));
        PLAYER.actionBar.forEach(message -> System.out.println("  [action bar] " + message.getString()));
        PLAYER.chat.clear();
        PLAYER.actionBar.clear();
    }

    private static void tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>(List.of(stack.m_41786_()));
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, lines));
        lines.forEach(line -> System.out.println("  [tooltip] " + line.getString()));
    }
}
