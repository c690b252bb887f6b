/*
 * Drives the client-side handlers: the tooltip lines for stamped, permanent and unstamped fruit,
 * and the nameplate drawn over a dropped fruit. The nameplate helper makes the test player the
 * local player, clears the recorded draw calls, places the fruit at a given x and checks the event
 * result. ALLOW means the handler took over the nameplate; DEFAULT means it left it alone. Stamps
 * about an hour, three minutes and one minute away map to green, yellow and red.
 */
package com.velvavia.devilhordes.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.velvavia.devilhordes.ModTest;
import com.velvavia.devilhordes.config.DevilHordesConfig;
import com.velvavia.devilhordes.handler.ExpirationHandler;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.Event;

import org.junit.jupiter.api.Test;

/** The fruit tooltip and the dropped-fruit nameplate, as the client shows them. */
class ClientTest extends ModTest {

    /** Posts the nameplate event for a fruit the given distance from the local player; returns what was drawn. */
    private List<Font.Drawn> nameplate(ItemStack stack, double distance, Event.Result result) {
        // The handler measures distance from this player: 16 blocks still draws, 16.01 does not,
        // which matches the 16.0 default.
        Minecraft.m_91087_().f_91075_ = player;
        // The draw record lives on the shared client instance, so it must be cleared or draws from
        // earlier calls would be counted.
        Minecraft.m_91087_().f_91062_.drawn.clear();
        ItemEntity entity = new ItemEntity(level, distance, 0, 0, stack);
        RenderNameTagEvent event = new RenderNameTagEvent(entity, Component.m_237113_("Item"), new PoseStack(), null, 0);
        post(event);
        assertEquals(result, event.getResult());
        return Minecraft.m_91087_().f_91062_.drawn;
    }

    @Test
    void fruitTooltipShowsTimeLeftInColourBandsOrPermanent() {
        // 3_725_500 ms is 1h 2m 5.5s. The extra half second keeps the display at 5s while a few
        // milliseconds pass before the tooltip is built. The lead text is grey and the time
        // sibling carries the band colour.
        Component line = tooltip(stamped(fruit(), 3_725_500)).get(1);
        assertEquals("Expires in: 1h 2m 5s", line.getString());
        assertEquals(ChatFormatting.GRAY, line.color);
        assertEquals(ChatFormatting.GREEN, line.siblings.get(0).color);
        assertEquals(ChatFormatting.YELLOW, tooltip(stamped(fruit(), 180_000)).get(1).siblings.get(0).color);
        assertEquals(ChatFormatting.RED, tooltip(stamped(fruit(), 60_000)).get(1).siblings.get(0).color);

        // The stack has both a stamp and the permanent flag, yet only the blank line and Permanent
        // are shown.
        List<Component> permanent = tooltip(permanent(stamped(fruit(), 1_000)));
        assertEquals(List.of("", "Permanent"), permanent.stream().map(Component::getString).toList());
        assertEquals(ChatFormatting.LIGHT_PURPLE, permanent.get(1).color);

        // An unstamped fruit gets no lines, and a stamp on a non-fruit item is ignored.
        assertTrue(tooltip(fruit()).isEmpty());
        assertTrue(tooltip(stamped(new ItemStack(new Item(new Item.Properties())), 1_000)).isEmpty());
    }

    @Test
    void nameplateShowsTheFruitAndItsTimerDrawnTwice() {
        List<Font.Drawn> drawn = nameplate(stamped(fruit(), 3_725_500), 3, Event.Result.ALLOW);
        assertEquals(2, drawn.size());
        // The timer is h:mm:ss and centred: seven characters at six pixels each make 42, so x is
        // -21. The alpha byte 0x3F is 63 of 255, about a quarter opacity. The second draw is
        // NORMAL with no background.
        assertEquals(new Font.Drawn("1:02:05", -21, 0x55FF55, Font.DisplayMode.SEE_THROUGH, 0x3F000000), drawn.get(0));
        assertEquals(Font.DisplayMode.NORMAL, drawn.get(1).mode());
        assertEquals(0, drawn.get(1).backgroundColor());
        // These are the same values as ChatFormatting's GREEN, YELLOW and RED.
        assertEquals(0xFFFF55, nameplate(stamped(fruit(), 180_000), 3, Event.Result.ALLOW).get(0).color());
        assertEquals(0xFF5555, nameplate(stamped(fruit(), 60_000), 3, Event.Result.ALLOW).get(0).color());

        assertEquals("Permanent", nameplate(permanent(fruit()), 3, Event.Result.ALLOW).get(0).text());
        // Permanent is drawn in 0xAA00FF, not the 0xFF55FF that LIGHT_PURPLE gives the tooltip.
        assertEquals(0xAA00FF, Minecraft.m_91087_().f_91062_.drawn.get(0).color());
        // At exactly 16 blocks the nameplate still draws, so the limit is inclusive; an unstamped
        // fruit shows No Timer in grey.
        assertEquals("No Timer", nameplate(fruit(), 16, Event.Result.ALLOW).get(0).text());
        assertEquals(0x888888, Minecraft.m_91087_().f_91062_.drawn.get(0).color());
    }

    @Test
    void nothingIsDrawnBeyondTheDistanceForOtherItemsOrWithTheTimerOff() {
        assertTrue(nameplate(fruit(), 16.01, Event.Result.DEFAULT).isEmpty());
        assertTrue(nameplate(new ItemStack(new Item(new Item.Properties())), 3, Event.Result.DEFAULT).isEmpty());
        // With the dropped timer off, even a fruit in range keeps the default nameplate.
        DevilHordesConfig.SPEC.set("Visual Settings.enableDroppedTimer", false);
        assertTrue(nameplate(fruit(), 3, Event.Result.DEFAULT).isEmpty());
    }

    @Test
    void remainingTimeIsFormattedInHoursMinutesAndSeconds() {
        // 3_725_000 is 3600 s + 120 s + 5 s. 65_999 gives 1m 5s, so the part below a second is
        // cut, and zero units at the front are left out. A negative value gives Unknown.
        assertEquals("1h 2m 5s", ExpirationHandler.formatRemainingTime(3_725_000));
        assertEquals("1m 5s", ExpirationHandler.formatRemainingTime(65_999));
        assertEquals("5s", ExpirationHandler.formatRemainingTime(5_000));
        assertEquals("Unknown", ExpirationHandler.formatRemainingTime(-1));
    }
}
