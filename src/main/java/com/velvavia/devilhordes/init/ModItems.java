/*
 * Registers the mod's single item, JUNO, through a deferred register under the "devilhordes"
 * namespace and places it in one creative tab. register must be called with the mod event bus so
 * the pending entries are created when registries are built. The nested subscriber listens on that
 * same mod bus for creative-tab content building.
 */
package com.velvavia.devilhordes.init;

import com.velvavia.devilhordes.item.JunoItem;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Item registration for Devil Hordes mod
 */
public class ModItems {

    /**
     * Entries added here stay pending until register attaches this register to an event bus.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "devilhordes");

    /**
     * Juno - The special item that blesses devil fruits
     */
    public static final RegistryObject<Item> JUNO = ITEMS.register("juno",
            () -> new JunoItem(new Item.Properties()
                    .m_41487_(1)
                    .m_41497_(Rarity.EPIC)));

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }

    @Mod.EventBusSubscriber(modid = "devilhordes", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class CreativeTabEvents {
        @SubscribeEvent
        public static void buildContents(BuildCreativeModeTabContentsEvent event) {
            // Tab keys are compared by reference, and only the f_256968_ tab receives JUNO; every
            // other tab is left unchanged.
            if (event.getTabKey() == CreativeModeTabs.f_256968_) {
                event.accept(JUNO);
            }
        }
    }
}
