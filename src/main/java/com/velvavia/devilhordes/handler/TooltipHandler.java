/*
 * Adds expiry lines to devil-fruit tooltips on the client, and only while expiration is enabled in
 * config. Permanent fruits get a blank line and a purple "Permanent" line. Other fruits get a
 * blank line and "Expires in:" with the time from ExpirationHandler, coloured by the same three
 * tiers as the dropped-item timer.
 */
package com.velvavia.devilhordes.handler;

import com.velvavia.devilhordes.config.DevilHordesConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

@Mod.EventBusSubscriber(modid = "devilhordes", value = Dist.CLIENT)
public class TooltipHandler {

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        if (!DevilHordesConfig.INSTANCE.isExpirationEnabled()) return;

        ItemStack stack = event.getItemStack();

        if (!(stack.m_41720_() instanceof AkumaNoMiItem)) return;

        CompoundTag tag = stack.m_41783_();
        // Checked before the remaining time because permanent fruits carry no deadline and would
        // otherwise get -1 and no line at all.
        if (tag != null && tag.m_128471_("DevilHordesPermanent")) {
            event.getToolTip().add(Component.m_237119_());
            event.getToolTip().add(Component.m_237113_("Permanent").m_130940_(ChatFormatting.LIGHT_PURPLE));
            return;
        }

        long remaining = ExpirationHandler.getRemainingTime(stack);

        // A fruit with no deadline yet gets no expiry line.
        if (remaining < 0) return;

        String timeStr = ExpirationHandler.formatRemainingTime(remaining);
        ChatFormatting color;

        long warningThreshold = DevilHordesConfig.INSTANCE.getWarningTimeMillis();
        // With a 30,000 ms warning, 20 s left is red, 60 s is yellow and 120 s is green.
        if (remaining <= warningThreshold) {
            color = ChatFormatting.RED;
        } else if (remaining <= warningThreshold * 3) {
            color = ChatFormatting.YELLOW;
        } else {
            color = ChatFormatting.GREEN;
        }

        // The empty component adds a blank spacer line before the expiry text.
        event.getToolTip().add(Component.m_237119_());
        event.getToolTip().add(
                Component.m_237113_("Expires in: ")
                        .m_130940_(ChatFormatting.GRAY)
                        .m_7220_(Component.m_237113_(timeStr).m_130940_(color))
        );
    }
}
