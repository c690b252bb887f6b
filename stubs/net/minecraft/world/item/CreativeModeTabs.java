// Stand-in for the game: the creative tabs' keys.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256968_ = create("f_256968_");
    /** The game's other tabs, standing in as one. */
    public static final ResourceKey<CreativeModeTab> OTHER = create("other");
    public static final List<ResourceKey<CreativeModeTab>> TABS = List.of(f_256968_, OTHER);

    private static ResourceKey<CreativeModeTab> create(String name) {
        return new ResourceKey<>(new ResourceLocation("minecraft", name));
    }
}
