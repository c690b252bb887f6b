/*
 * Constructs the mod when the loader starts it. Item registration is handed the mod event bus, and
 * the common config spec is registered with the loading context, so the settings load as the
 * common config.
 */
package com.velvavia.devilhordes;

import com.velvavia.devilhordes.config.DevilHordesConfig;
import com.velvavia.devilhordes.init.ModItems;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's start. Handlers are registered by their @Mod.EventBusSubscriber annotations.
 */
@Mod("devilhordes")
public class DevilHordes {

    public static final Logger LOGGER = LoggerFactory.getLogger("devilhordes");

    public DevilHordes() {
        ModItems.register(FMLJavaModLoadingContext.get().getModEventBus());
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, DevilHordesConfig.SPEC);
    }
}
