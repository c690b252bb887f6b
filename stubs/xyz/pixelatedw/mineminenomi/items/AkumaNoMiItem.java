// Replacement for the devil-fruit mod: a devil fruit item, known by its registry key and name.
package xyz.pixelatedw.mineminenomi.items;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class AkumaNoMiItem extends Item {
    private final ResourceLocation registryKey;
    private final String name;

    public AkumaNoMiItem(ResourceLocation registryKey, String name) {
        super(new Item.Properties().m_41487_(1));
        this.registryKey = registryKey;
        this.name = name;
    }

    public ResourceLocation getRegistryKey() {
        return registryKey;
    }

    @Override
    public Component getName(ItemStack stack) {
        return Component.m_237113_(name);
    }
}
