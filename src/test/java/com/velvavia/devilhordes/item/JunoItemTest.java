/*
 * Covers using Juno with a fruit in the other hand. By default the fruit becomes permanent and
 * loses its stamp; in add-time mode the stamp moves later by the configured extra time. Each test
 * starts with a one-item Juno stack. use puts it in the chosen hand, puts the other stack in the
 * opposite slot, and calls the item's use method with the player's level. The tests also check
 * that a permanent fruit is refused, that other items pass, that a client-side player changes
 * nothing, the tooltip text for each mode, and the glint.
 */
package com.velvavia.devilhordes.item;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import com.velvavia.devilhordes.ModTest;
import com.velvavia.devilhordes.config.DevilHordesConfig;
import com.velvavia.devilhordes.init.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JunoItemTest extends ModTest {
    private ItemStack juno;

    @BeforeEach
    void holdJuno() {
        juno = new ItemStack(ModItems.JUNO.get());
    }

    /** Juno used from the given hand, with the given stack in the other. */
    private InteractionResult use(Player user, InteractionHand hand, ItemStack other) {
        boolean main = hand == InteractionHand.MAIN_HAND;
        // Slot 0 serves as the main hand, because the selected hotbar slot of a new player is 0.
        user.m_150109_().m_6836_(main ? 0 : Inventory.OFFHAND_SLOT, juno);
        user.m_150109_().m_6836_(main ? Inventory.OFFHAND_SLOT : 0, other);
        return juno.m_41720_().m_7203_(user.m_9236_(), user, hand).getResult();
    }

    private InteractionResult use(Player user, ItemStack other) {
        return use(user, InteractionHand.OFF_HAND, other);
    }

    private String lastActionBar() {
        // Reads the newest action-bar message; with none sent, the index is -1 and the call
        // throws.
        return player.actionBar.get(player.actionBar.size() - 1).getString();
    }

    @Test
    void blessingMakesTheFruitPermanent() {
        ItemStack fruit = stamped(fruit(), 1_000);
        assertEquals(InteractionResult.SUCCESS, use(player, InteractionHand.MAIN_HAND, fruit));

        // The stamp is removed, the permanent flag is set, and the one-item Juno stack is used up.
        assertEquals(-1, stamp(fruit));
        assertTrue(fruit.m_41783_().m_128471_("DevilHordesPermanent"));
        assertTrue(juno.m_41619_());
        assertEquals(1, level.sounds.size());
        assertEquals("The Juno has blessed your Gomu Gomu no Mi - it will never expire!", lastActionBar());
    }

    @Test
    void addTimeModeExtendsTheStampOrStartsFromTheExpirationTime() {
        DevilHordesConfig.SPEC.set("Juno's Blessing Settings.junoAddsTimeInsteadOfPermanent", true);
        ItemStack stampedFruit = stamped(fruit(), 5_000);
        long before = stamp(stampedFruit);
        // Shrinking by -1 adds one, so Juno has two uses here; after the second, the count at the
        // end is 0.
        juno.m_41774_(-1);
        use(player, stampedFruit);
        // Sixty minutes are added to the existing stamp rather than counted from now.
        assertEquals(before + 60 * 60_000L, stamp(stampedFruit));
        // The new time left is about 5 s plus 60 minutes, so the message shows 1h 0m.
        assertTrue(lastActionBar().startsWith("The Juno has blessed your Gomu Gomu no Mi - added 60 minutes! (1h 0m"));

        ItemStack unstamped = fruit();
        long now = System.currentTimeMillis();
        use(player, unstamped);
        // With no stamp, the 30-minute expiration time is added to the 60 extra minutes, 90
        // minutes from now in all.
        assertTrue(stamp(unstamped) >= now + 90 * 60_000L && stamp(unstamped) <= System.currentTimeMillis() + 90 * 60_000L);
        assertEquals(0, juno.m_41613_());
    }

    @Test
    void aPermanentFruitIsRefusedInBothModes() {
        for (boolean addTime : new boolean[] { false, true }) {
            DevilHordesConfig.SPEC.set("Juno's Blessing Settings.junoAddsTimeInsteadOfPermanent", addTime);
            assertEquals(InteractionResult.FAIL, use(player, permanent(fruit())));
            // The refused use does not consume Juno.
            assertEquals(1, juno.m_41613_());
            assertEquals("This devil fruit is already permanent!", lastActionBar());
        }
    }

    @Test
    void anotherItemPassesAndTheClientChangesNothing() {
        assertEquals(InteractionResult.PASS, use(player, new ItemStack(new Item(new Item.Properties()))));
        ItemStack fruit = fruit();
        // A client-side player gets SUCCESS, but the fruit gets no tag, Juno is not consumed and
        // no action-bar message is sent.
        assertEquals(InteractionResult.SUCCESS, use(new Player(new Level(true, level.m_46472_()), "Client"), fruit));
        assertNull(fruit.m_41783_());
        assertEquals(1, juno.m_41613_());
        assertTrue(player.actionBar.isEmpty());
    }

    @Test
    void tooltipNamesTheModeAndJunoAlwaysGlints() {
        List<Component> lines = new ArrayList<>();
        juno.m_41720_().m_7373_(juno, level, lines, null);
        // Index 3 is the mode line, after two instruction lines and a blank one.
        assertEquals("Removes the expiration timer", lines.get(3).getString());
        DevilHordesConfig.SPEC.set("Juno's Blessing Settings.junoAddsTimeInsteadOfPermanent", true);
        lines.clear();
        juno.m_41720_().m_7373_(juno, level, lines, null);
        assertEquals(List.of("Hold a Devil Fruit in your other hand", "and right-click to bless it.", "",
                "Adds 60 minutes to the timer"), lines.stream().map(Component::getString).toList());
        // Juno glints with no enchantment or tag set.
        assertTrue(juno.m_41720_().m_5812_(juno));
    }
}
