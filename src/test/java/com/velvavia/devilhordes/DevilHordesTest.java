/*
 * Checks what loading the mod sets up, and the default settings. ModTest loads the mod on the
 * client side before each test, so the first test sees both the pickup stamp and the tooltip
 * lines. The second test loads again as a dedicated server, where the pickup still stamps but no
 * tooltip line is added. The other tests cover Juno's single creative-tab listing, each setting's
 * default value, and turning expiration off by writing to the spec.
 */
package com.velvavia.devilhordes;

import static org.junit.jupiter.api.Assertions.*;

import com.velvavia.devilhordes.config.DevilHordesConfig;
import com.velvavia.devilhordes.item.JunoItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class DevilHordesTest extends ModTest {

    @Test
    void loadingRegistersJunoTheConfigAndTheHandlers() {
        Item juno = ForgeRegistries.ITEMS.getValue(new ResourceLocation("devilhordes", "juno"));
        assertInstanceOf(JunoItem.class, juno);
        // Juno does not stack, and it carries the epic rarity.
        assertEquals(1, juno.maxStackSize);
        assertEquals(Rarity.EPIC, juno.rarity);
        assertSame(DevilHordesConfig.SPEC, ModLoadingContext.get().configs.get(ModConfig.Type.COMMON));

        ItemStack stack = fruit();
        post(new EntityItemPickupEvent(player, dropped(stack)));
        assertNotEquals(-1, stamp(stack));
        // Two lines are added to the empty list: a blank one and the time left, as ClientTest
        // checks line by line.
        assertEquals(2, tooltip(stack).size());
    }

    @Test
    void aServerLoadLeavesOutTheClientHandlers() throws Exception {
        // This load as a dedicated server leaves out the tooltip handler, while the server-side
        // stamping on pickup still runs.
        ModLoader.load(Dist.DEDICATED_SERVER);
        ItemStack stack = fruit();
        post(new EntityItemPickupEvent(player, dropped(stack)));
        assertNotEquals(-1, stamp(stack));
        assertTrue(tooltip(stack).isEmpty());
    }

    @Test
    void junoIsListedOnceInItsCreativeTabOnly() {
        ModLoader.TAB_CONTENTS.forEach((tab, items) -> {
            long junos = items.stream().filter(stack -> stack.m_41720_() instanceof JunoItem).count();
            // Only tab f_256968_ may list Juno, exactly once; the tab's id labels any failure.
            assertEquals(tab == CreativeModeTabs.f_256968_ ? 1 : 0, junos, tab.m_135782_().toString());
        });
    }

    @Test
    void settingsHaveTheirDefaults() {
        DevilHordesConfig config = DevilHordesConfig.INSTANCE;
        assertTrue(config.isExpirationEnabled());
        // Thirty minutes until expiry, a one-minute warning, and one extra hour from Juno, all in
        // milliseconds.
        assertEquals(30 * 60_000L, config.getExpirationTimeMillis());
        assertEquals(60_000L, config.getWarningTimeMillis());
        assertFalse(config.isJunoAddsTimeInsteadOfPermanent());
        assertEquals(60 * 60_000L, config.getJunoExtraTimeMillis());
        assertTrue(config.isDroppedTimerEnabled());
        assertEquals(16.0, config.getDroppedTimerRenderDistance());
    }

    @Test
    void expirationTurnedOffThroughTheSpecStampsExpiresAndShowsNothing() {
        DevilHordesConfig.SPEC.set("Devil Fruit Expiration.enableExpiration", false);
        // held and grounded carry stamps that are already in the past, so they would expire if
        // expiration were on.
        ItemStack picked = fruit(), spawned = fruit(), held = stamped(fruit(), -1), grounded = stamped(fruit(), -1);
        post(new EntityItemPickupEvent(player, dropped(picked)));
        level.m_7967_(dropped(spawned));
        level.m_7967_(dropped(grounded));
        player.m_150109_().m_6836_(0, held);
        // Twenty is one of the ticks the handler acts on; ExpirationHandlerTest shows that tick 19
        // does nothing.
        player.f_19797_ = 20;
        post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));

        assertEquals(-1, stamp(picked));
        assertEquals(-1, stamp(spawned));
        assertSame(held, player.m_150109_().m_8020_(0));
        // Both fruits added through m_7967_ remain, including grounded with its past stamp; the
        // picked fruit was never added.
        assertEquals(2, level.entities.size());
        assertTrue(tooltip(grounded).isEmpty());
    }
}
