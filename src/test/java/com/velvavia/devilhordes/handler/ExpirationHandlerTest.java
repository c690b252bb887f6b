/*
 * Exercises the server-side expiration rules by posting events. A fruit is stamped on pickup, when
 * it joins the level, and on inventory and container scans. A fruit near expiry is warned once.
 * Expired fruit is removed from inventories, from the ground and from containers in loaded chunks,
 * and a reason is recorded in the fruit pool. playerTick and levelTick add 20 to the counter
 * before posting an END tick, because a START tick and tick 19 change nothing while ticks 20, 40
 * and 60 act. Containers are scanned only in chunks announced by ChunkEvent.Load that are also
 * still in the chunk source.
 */
package com.velvavia.devilhordes.handler;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.velvavia.devilhordes.ModTest;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;

import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.data.world.OneFruitWorldData;

class ExpirationHandlerTest extends ModTest {
    /**
     * The default expiration time, in milliseconds.
     */
    private static final long THIRTY_MINUTES = 30 * 60_000L;

    private void playerTick() {
        // Steps of 20 keep the counter on the ticks where the handler acts.
        player.f_19797_ += 20;
        post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    private void levelTick() {
        level.gameTime += 20;
        post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
    }

    private List<String> chat() {
        List<String> lines = player.chat.stream().map(Component::getString).toList();
        // Clearing after each read means each check sees only the messages sent since the previous
        // call.
        player.chat.clear();
        return lines;
    }

    /** A loaded chunk at (x, 0) holding a chest with the given stack. */
    private RandomizableContainerBlockEntity chestInChunk(int x, ItemStack stack) {
        LevelChunk chunk = new LevelChunk(new ChunkPos(x, 0));
        // Block x is chunk x times 16, so the chest sits inside the chunk it is put in.
        RandomizableContainerBlockEntity chest = new RandomizableContainerBlockEntity(new BlockPos(x * 16, 64, 0), 27);
        chest.m_6836_(0, stack);
        chunk.m_62954_().put(chest.m_58899_(), chest);
        // The chunk must be in the chunk source as well as announced by the load event; the last
        // test shows that a chunk missing from the source is not scanned.
        level.m_7726_().chunks.put(chunk.m_7697_().m_45588_(), chunk);
        post(new ChunkEvent.Load(chunk, level));
        return chest;
    }

    @Test
    void pickupOnTheServerStampsAFruitOnceAndLeavesOthersAlone() {
        ItemStack stack = fruit();
        long before = System.currentTimeMillis();
        ItemEntity entity = dropped(stack);
        post(new EntityItemPickupEvent(player, entity));
        long stamp = stamp(stack);
        // The stamp is thirty minutes after some moment during the post, so it is bounded by the
        // times taken before and after.
        assertTrue(stamp >= before + THIRTY_MINUTES && stamp <= System.currentTimeMillis() + THIRTY_MINUTES);

        // The stamp is rewritten to one second and the fruit picked up again, which shows that an
        // existing stamp is kept.
        stamped(stack, 1_000);
        long existing = stamp(stack);
        post(new EntityItemPickupEvent(player, entity));
        assertEquals(existing, stamp(stack));

        // Pickups in a client-side level, and pickups of items that are not fruit, leave the stack
        // with no tag at all.
        Player clientPlayer = new Player(new Level(true, level.m_46472_()), "Client");
        ItemStack onClient = fruit(), other = new ItemStack(new Item(new Item.Properties()));
        post(new EntityItemPickupEvent(clientPlayer, dropped(onClient)));
        post(new EntityItemPickupEvent(player, dropped(other)));
        assertNull(onClient.m_41783_());
        assertNull(other.m_41783_());
    }

    @Test
    void aFruitJoiningTheLevelIsStampedUnlessPermanentOrStamped() {
        ItemStack fresh = fruit(), kept = permanent(fruit()), old = stamped(fruit(), 1_000);
        long oldStamp = stamp(old);
        // Adding each fruit to the level through m_7967_ runs the check made when an entity joins.
        List.of(fresh, kept, old).forEach(stack -> level.m_7967_(dropped(stack)));

        // fresh gets now plus thirty minutes; the one-second margin allows for time passing.
        assertTrue(stamp(fresh) > System.currentTimeMillis() + THIRTY_MINUTES - 1_000);
        assertEquals(-1, stamp(kept));
        assertEquals(oldStamp, stamp(old));
    }

    @Test
    void inventoryFruitsAreStampedWarnedOnceAndExpire() {
        Inventory inventory = player.m_150109_();
        // soon has 30.5 s left, inside the one-minute warning window. kept is permanent even
        // though its stamp is past.
        ItemStack fresh = fruit(), soon = stamped(fruit(), 30_500), kept = permanent(stamped(fruit(), -1));
        inventory.m_6836_(0, fresh);
        inventory.m_6836_(5, soon);
        inventory.m_6836_(9, kept);

        // Neither a START tick nor an END tick at 19 scans the inventory, so fresh is still
        // unstamped.
        post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
        player.f_19797_ = 19;
        post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        assertEquals(-1, stamp(fresh));

        player.f_19797_ = 0;
        playerTick();
        // Tick 20 stamps fresh and warns about soon, whose 30.5 s, less the time elapsed, is shown
        // as 30 seconds.
        assertTrue(stamp(fresh) > 0);
        assertEquals(List.of("[Devil Hordes] Warning: Your Gomu Gomu no Mi will expire in 30 seconds!"), chat());
        // The next scan, 20 ticks later, does not repeat the warning.
        playerTick();
        assertEquals(List.of(), chat());

        // The offhand slot is scanned too. Its past stamp empties the slot and records the reason
        // under the fruit's id.
        inventory.m_6836_(Inventory.OFFHAND_SLOT, stamped(fruit(), -1));
        playerTick();
        assertTrue(inventory.m_8020_(Inventory.OFFHAND_SLOT).m_41619_());
        assertEquals(List.of("[Devil Hordes] Your Gomu Gomu no Mi has expired and vanished!"), chat());
        assertEquals("Devil Fruit expired in inventory", OneFruitWorldData.get().pool.get(GOMU));

        // The expiry cleared the player's warnings, so the fruit inside its window is warned again.
        playerTick();
        assertEquals(1, chat().size());
        // The permanent fruit stays in slot 9 despite its past stamp.
        assertSame(kept, inventory.m_8020_(9));
    }

    @Test
    void expiredFruitsOnTheGroundAreDiscarded() {
        ItemEntity expired = dropped(stamped(fruit(), -1)), fresh = dropped(stamped(fruit(), 60_000)),
                unstamped = dropped(fruit()), kept = dropped(permanent(stamped(fruit(), -1)));
        // These are added straight to the entity list rather than through m_7967_, so no stamping
        // on join runs.
        level.entities.addAll(List.of(expired, fresh, unstamped, kept));

        // Game time 19 is not a scan tick, so all four entities remain.
        level.gameTime = 19;
        post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        assertEquals(4, level.entities.size());

        level.gameTime = 0;
        levelTick();
        // Only the expired fruit that is not permanent is discarded; the unstamped entity is kept.
        assertEquals(List.of(fresh, unstamped, kept), level.entities);
        assertEquals("Devil Fruit expired on ground", OneFruitWorldData.get().pool.get(GOMU));
    }

    @Test
    void fruitsInContainersOfLoadedChunksAreStampedOrRemoved() {
        ItemStack fresh = fruit(), kept = permanent(stamped(fruit(), -1));
        RandomizableContainerBlockEntity chest = chestInChunk(0, stamped(fruit(), -1));
        chest.m_6836_(1, fresh);
        chest.m_6836_(2, kept);
        RandomizableContainerBlockEntity looted = chestInChunk(1, stamped(fruit(), -1));
        // With a loot table set, the chest is skipped, and its expired fruit stays in slot 0.
        looted.f_59605_ = new ResourceLocation("minecraft", "chests/simple_dungeon");

        levelTick();
        assertTrue(chest.m_8020_(0).m_41619_());
        assertTrue(stamp(fresh) > 0);
        assertSame(kept, chest.m_8020_(2));
        // Two changes are counted: slot 0 emptied and slot 1 stamped, while the permanent slot 2
        // is left as it was.
        assertEquals(2, chest.changes);
        assertEquals("Devil Fruit expired in container", OneFruitWorldData.get().pool.get(GOMU));
        assertFalse(looted.m_8020_(0).m_41619_());
    }

    @Test
    void emptiedAndUnloadedChunksAndUnloadedLevelsStopBeingScanned() {
        RandomizableContainerBlockEntity emptied = chestInChunk(0, fruit());
        RandomizableContainerBlockEntity missing = chestInChunk(1, fruit());
        RandomizableContainerBlockEntity unloaded = chestInChunk(2, fruit());
        // The emptied chunk keeps its place but loses its block entity, the missing chunk leaves
        // the chunk source, and the third chunk is announced as unloaded.
        LevelChunk emptiedChunk = level.m_7726_().m_7131_(0, 0), missingChunk = level.m_7726_().m_7131_(1, 0);
        emptiedChunk.m_62954_().clear();
        level.m_7726_().chunks.remove(missingChunk.m_7697_().m_45588_());
        post(new ChunkEvent.Unload(level.m_7726_().m_7131_(2, 0), level));
        levelTick();

        // Putting the block entity and the chunk back does not bring them back into the scan; the
        // earlier scan stopped tracking both.
        emptiedChunk.m_62954_().put(emptied.m_58899_(), emptied);
        level.m_7726_().chunks.put(missingChunk.m_7697_().m_45588_(), missingChunk);
        // A chunk loaded just before its level unloads is forgotten along with the level.
        RandomizableContainerBlockEntity inUnloadedLevel = chestInChunk(3, fruit());
        post(new LevelEvent.Unload(level));
        levelTick();

        for (RandomizableContainerBlockEntity chest : List.of(emptied, missing, unloaded, inUnloadedLevel)) {
            // Every fruit here starts unstamped, and any scan would stamp it, so -1 shows that
            // none of the four chunks was scanned.
            assertEquals(-1, stamp(chest.m_8020_(0)));
        }
    }
}
