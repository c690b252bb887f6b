/*
 * Runs on the client and takes over the name-tag render event for dropped items that hold a devil
 * fruit. It replaces the label with the fruit's hover name and draws one extra line of text above
 * it. That line reads "Permanent" in purple for fruits flagged permanent and "No Timer" in grey
 * when ExpirationHandler.getRemainingTime reports -1. Otherwise it shows the remaining time,
 * coloured red, yellow or green by how close the deadline is. The event result is set to ALLOW
 * only after the text is drawn, and the method returns earlier when the feature is off, when the
 * client's f_91075_ is null, or when the item is out of range.
 */
package com.velvavia.devilhordes.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.velvavia.devilhordes.config.DevilHordesConfig;
import com.velvavia.devilhordes.handler.ExpirationHandler;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * Timer text drawn above dropped devil fruits.
 */
@Mod.EventBusSubscriber(modid = "devilhordes", value = Dist.CLIENT)
public class DevilFruitTimerRenderer {

    @SubscribeEvent
    public static void onRenderNameplate(RenderNameTagEvent event) {
        if (!DevilHordesConfig.INSTANCE.isDroppedTimerEnabled()) return;
        if (!(event.getEntity() instanceof ItemEntity itemEntity)) return;
        if (Minecraft.m_91087_().f_91075_ == null) return;

        double maxDistance = DevilHordesConfig.INSTANCE.getDroppedTimerRenderDistance();
        // The configured distance is squared before comparing, so a distance of 16 becomes a
        // threshold of 256 for the entity distance call.
        if (itemEntity.m_20280_(Minecraft.m_91087_().f_91075_) > (maxDistance * maxDistance)) return;

        ItemStack stack = itemEntity.m_32055_();
        if (!(stack.m_41720_() instanceof AkumaNoMiItem)) return;

        // The label is replaced before any branch, so the fruit name shows even when the line
        // above reads "No Timer".
        event.setContent(getFruitName(stack));

        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128471_("DevilHordesPermanent")) {
            renderTimerText(event, itemEntity, "Permanent", 0xAA00FF);
            event.setResult(Event.Result.ALLOW);
            return;
        }

        // This is -1 when expiration is disabled or no deadline is stored, and it is clamped to 0
        // once the deadline has passed, so 0 renders as "0s" in red.
        long remaining = ExpirationHandler.getRemainingTime(stack);
        if (remaining < 0) {
            renderTimerText(event, itemEntity, "No Timer", 0x888888);
        } else {
            renderTimerText(event, itemEntity, formatTime(remaining), getColorForTime(remaining));
        }

        event.setResult(Event.Result.ALLOW);
    }

    private static void renderTimerText(RenderNameTagEvent event, ItemEntity itemEntity, String text, int color) {
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource bufferSource = event.getMultiBufferSource();
        Font font = Minecraft.m_91087_().f_91062_;

        // This push is paired with the pop at the end, so the translate, rotate and scale below
        // never leak into the rest of the name-tag rendering.
        poseStack.m_85836_();

        // Place the text above the item's bounding box.
        poseStack.m_85837_(0.0D, itemEntity.m_20206_() + 0.90D, 0.0D);
        poseStack.m_252781_(Minecraft.m_91087_().m_91290_().m_253208_());
        // Negative x and y flip the font's pixel space, whose y grows downward, into world space,
        // and 0.025 makes one font pixel 0.025 blocks.
        poseStack.m_85841_(-0.025F, -0.025F, 0.025F);

        Matrix4f matrix4f = poseStack.m_85850_().m_252922_();
        // Centres the text on the entity: a string 40 pixels wide starts at x = -20.
        float x = -font.m_92895_(text) / 2.0F;
        // Turns the returned opacity into the alpha byte of an ARGB colour with black RGB: 0.25
        // gives 63, shifted to 0x3F000000.
        int backgroundColor = (int)(Minecraft.m_91087_().f_91066_.m_92141_(0.25F) * 255.0F) << 24;

        // Render see-through first, then normal text.
        font.m_271703_(text, x, 0.0F, color, false, matrix4f, bufferSource, Font.DisplayMode.SEE_THROUGH, backgroundColor, event.getPackedLight());
        // The second pass draws the same text without a background at the same position and light
        // level.
        font.m_271703_(text, x, 0.0F, color, false, matrix4f, bufferSource, Font.DisplayMode.NORMAL, 0, event.getPackedLight());

        poseStack.m_85849_();
    }

    private static Component getFruitName(ItemStack stack) {
        return stack.m_41786_().m_6881_();
    }

    /**
     * Truncates to whole seconds and drops leading zero units: 3,725,000 ms gives "1:02:05",
     * 125,000 ms gives "2:05", and 9,999 ms gives "9s".
     */
    private static String formatTime(long millis) {
        long totalSeconds = millis / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;

        if (hours > 0L) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        if (minutes > 0L) {
            return String.format("%d:%02d", minutes, seconds);
        }
        return String.format("%ds", seconds);
    }

    /**
     * Uses three tiers around the configured warning time; with a 60,000 ms warning, 45 s is red,
     * 150 s is yellow and 200 s is green.
     */
    private static int getColorForTime(long remaining) {
        long warningTime = DevilHordesConfig.INSTANCE.getWarningTimeMillis();
        if (remaining <= warningTime) {
            return getFormattingColor(ChatFormatting.RED, 0xFF5555);
        }
        if (remaining <= warningTime * 3L) {
            return getFormattingColor(ChatFormatting.YELLOW, 0xFFFF55);
        }
        return getFormattingColor(ChatFormatting.GREEN, 0x55FF55);
    }

    private static int getFormattingColor(ChatFormatting formatting, int fallback) {
        // Uses the fallback only when the formatting entry carries no colour value.
        Integer color = formatting.m_126665_();
        return color != null ? color : fallback;
    }
}
