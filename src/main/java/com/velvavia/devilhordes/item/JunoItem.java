/*
 * Lets an item, used while an AkumaNoMiItem is in the other hand, rewrite that fruit stack's tag
 * so it is either marked permanent or has its stored expiration time pushed later, with the mode
 * chosen by a config flag. m_7203_ finds the opposite hand, checks for a fruit and, when
 * world.f_46443_ is false, dispatches to one of two handlers. Both handlers share the
 * DevilHordesPermanent and DevilHordesExpiration keys, refuse an already permanent fruit, and
 * otherwise consume one Juno, play a sound and send a message. ExpirationHandler is used here only
 * to format the remaining time.
 */
package com.velvavia.devilhordes.item;

import com.velvavia.devilhordes.config.DevilHordesConfig;
import com.velvavia.devilhordes.handler.ExpirationHandler;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * Juno - A special item that adds time to a devil fruit's expiration timer
 * or makes it permanent depending on config.
 *
 * Usage: Hold Juno in one hand, Devil Fruit in other hand, right-click to use
 */
public class JunoItem extends Item {

    public JunoItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack junoStack = player.m_21120_(hand);
        // Whichever hand triggered the use, the fruit is looked for in the opposite one, so Juno
        // works from either hand.
        InteractionHand otherHand = hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack otherStack = player.m_21120_(otherHand);

        if (otherStack.m_41720_() instanceof AkumaNoMiItem) {
            // Tag changes, config reads and consuming the Juno happen only when f_46443_ is false;
            // otherwise the method returns m_19092_ without changing either stack.
            if (!world.f_46443_) {
                CompoundTag tag = otherStack.m_41784_();

                boolean addTimeMode = DevilHordesConfig.INSTANCE.isJunoAddsTimeInsteadOfPermanent();

                if (addTimeMode) {
                    return handleAddTimeMode(world, player, junoStack, otherStack, tag);
                } else {
                    return handlePermanentMode(world, player, junoStack, otherStack, tag);
                }
            }
            return InteractionResultHolder.m_19092_(junoStack, true);
        }

        // With no AkumaNoMiItem opposite, nothing is changed and no config is read.
        return InteractionResultHolder.m_19098_(junoStack);
    }

    private InteractionResultHolder<ItemStack> handlePermanentMode(Level world, Player player,
                                                                       ItemStack junoStack, ItemStack fruitStack, CompoundTag tag) {
        // A fruit already flagged permanent is left as is and no Juno is consumed.
        if (tag.m_128471_("DevilHordesPermanent")) {
            player.m_5661_(
                    Component.m_237113_("This devil fruit is already permanent!")
                            .m_130940_(ChatFormatting.YELLOW),
                    true
            );
            return InteractionResultHolder.m_19100_(junoStack);
        }

        // Removing the timer compound before setting the flag means this path never leaves both
        // keys on the fruit.
        tag.m_128473_("DevilHordesExpiration");
        tag.m_128379_("DevilHordesPermanent", true);

        // Exactly one Juno is removed, and only after the fruit's tag has been changed.
        junoStack.m_41774_(1);

        world.m_5594_(null, player.m_20183_(),
                SoundEvents.f_12513_,
                SoundSource.PLAYERS, 1.0F, 1.0F);

        player.m_5661_(
                Component.m_237113_("The Juno has blessed your ")
                        .m_130940_(ChatFormatting.LIGHT_PURPLE)
                        .m_7220_(fruitStack.m_41786_().m_6881_().m_130940_(ChatFormatting.GOLD))
                        .m_7220_(Component.m_237113_(" - it will never expire!")
                                .m_130940_(ChatFormatting.LIGHT_PURPLE)),
                true
        );

        return InteractionResultHolder.m_19090_(junoStack);
    }

    private InteractionResultHolder<ItemStack> handleAddTimeMode(Level world, Player player,
                                                                     ItemStack junoStack, ItemStack fruitStack, CompoundTag tag) {
        // Even in add-time mode a permanent fruit gets no extra time; it returns early with the
        // Juno kept.
        if (tag.m_128471_("DevilHordesPermanent")) {
            player.m_5661_(
                    Component.m_237113_("This devil fruit is already permanent!")
                            .m_130940_(ChatFormatting.YELLOW),
                    true
            );
            return InteractionResultHolder.m_19100_(junoStack);
        }

        // Minutes and milliseconds are read separately from config: the milliseconds are what is
        // added, the minutes are only shown in the message.
        long extraTimeMillis = DevilHordesConfig.INSTANCE.getJunoExtraTimeMillis();
        int extraTimeMinutes = DevilHordesConfig.INSTANCE.getJunoExtraTimeMinutes();

        CompoundTag expirationTag;
        long currentExpiration;

        // An existing timer is extended from its stored time, even if that time has passed. A
        // fruit without one starts from now plus the full expiration time, e.g. 1,800,000 +
        // 3,600,000 extra = 5,400,000 ms from now.
        if (tag.m_128441_("DevilHordesExpiration")) {
            expirationTag = tag.m_128469_("DevilHordesExpiration");
            currentExpiration = expirationTag.m_128454_("ExpirationTime");
        } else {
            expirationTag = new CompoundTag();
            currentExpiration = System.currentTimeMillis() +
                    DevilHordesConfig.INSTANCE.getExpirationTimeMillis();
        }

        // Example: a stored time of 1,000,000 plus 600,000 extra gives 1,600,000.
        long newExpiration = currentExpiration + extraTimeMillis;
        expirationTag.m_128356_("ExpirationTime", newExpiration);

        // Writing the compound back under the key is what attaches a newly built one, which
        // nothing held before this point.
        tag.m_128365_("DevilHordesExpiration", expirationTag);

        junoStack.m_41774_(1);

        world.m_5594_(null, player.m_20183_(),
                SoundEvents.f_12513_,
                SoundSource.PLAYERS, 1.0F, 1.0F);

        // Remaining time is measured from now after the update, so an expired stored time extended
        // by a small amount yields a negative value passed to formatRemainingTime unchanged.
        long newRemainingMillis = newExpiration - System.currentTimeMillis();
        String newTimeFormatted = ExpirationHandler.formatRemainingTime(newRemainingMillis);

        player.m_5661_(
                Component.m_237113_("The Juno has blessed your ")
                        .m_130940_(ChatFormatting.LIGHT_PURPLE)
                        .m_7220_(fruitStack.m_41786_().m_6881_().m_130940_(ChatFormatting.GOLD))
                        .m_7220_(Component.m_237113_(" - added " + extraTimeMinutes + " minutes! (" + newTimeFormatted + " remaining)")
                                .m_130940_(ChatFormatting.LIGHT_PURPLE)),
                true
        );

        return InteractionResultHolder.m_19090_(junoStack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        // The two usage lines and the blank line are added for every stack, before any config
        // lookup.
        tooltip.add(Component.m_237113_("Hold a Devil Fruit in your other hand")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("and right-click to bless it.")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237119_());
        // The null check and the catch both fall back to the permanent-mode text, so the tooltip
        // still builds when the config is absent or throws.
        try {
            if (DevilHordesConfig.INSTANCE != null && DevilHordesConfig.INSTANCE.isJunoAddsTimeInsteadOfPermanent()) {
                int extraMins = DevilHordesConfig.INSTANCE.getJunoExtraTimeMinutes();
                tooltip.add(Component.m_237113_("Adds " + extraMins + " minutes to the timer")
                        .m_130940_(ChatFormatting.LIGHT_PURPLE));
            } else {
                tooltip.add(Component.m_237113_("Removes the expiration timer")
                        .m_130940_(ChatFormatting.LIGHT_PURPLE));
            }
        } catch (Exception e) {
            tooltip.add(Component.m_237113_("Removes the expiration timer")
                    .m_130940_(ChatFormatting.LIGHT_PURPLE));
        }

        // The superclass entries come after this item's own lines.
        super.m_7373_(stack, world, tooltip, flag);
    }
    @Override
    public boolean m_5812_(ItemStack stack) {
        // Returns true for every stack, whatever its tag holds.
        return true;
    }
}
