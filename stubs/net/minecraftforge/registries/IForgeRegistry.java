// Stand-in for Forge: a registry of things by id.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<V> {
    private final Map<ResourceLocation, V> entries = new HashMap<>();

    public void register(ResourceLocation key, V value) {
        entries.put(key, value);
    }

    /**
     * An unknown key gives null; Forge's item registry gives its default, air.
     */
    @Nullable
    public V getValue(ResourceLocation key) {
        return entries.get(key);
    }
}
