// Replacement for the devil-fruit mod: the game's record of fruits that may appear again.
package xyz.pixelatedw.mineminenomi.data.world;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OneFruitWorldData {
    private static final Logger LOGGER = LoggerFactory.getLogger(OneFruitWorldData.class);
    private static final OneFruitWorldData INSTANCE = new OneFruitWorldData();

    /** The fruits back in the pool, each with the reason it was lost. */
    public final Map<ResourceLocation, String> pool = new LinkedHashMap<>();

    public static OneFruitWorldData get() {
        return INSTANCE;
    }

    public void lostOneFruit(ResourceLocation key, @Nullable Player player, String reason) {
        pool.put(key, reason);
        LOGGER.info("{} is back in the pool: {}{}", key, reason, player == null ? "" : " (" + player.m_7755_().getString() + ")");
    }
}
