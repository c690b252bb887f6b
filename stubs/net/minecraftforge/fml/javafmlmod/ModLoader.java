// Stand-in for Forge's mod loading: reads META-INF/mods.toml, constructs the @Mod class, registers each
// @Mod.EventBusSubscriber class on its bus and Dist, then fires the registry and creative-tab events.
package net.minecraftforge.fml.javafmlmod;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    /** What each creative tab lists after the last load. */
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TAB_CONTENTS = new LinkedHashMap<>();

    /** Loads the mod beside META-INF/mods.toml as a new game on the given side. */
    public static void load(Dist dist) throws Exception {
        URL modsToml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
        if (modsToml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        Path tomlPath = Path.of(modsToml.toURI());
        Path root = tomlPath.getParent().getParent();
        // Only the [[mods]] entries declare mods; the dependency tables name other mods.
        Matcher declared = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"")
                .matcher(Files.readString(tomlPath).split("\\[\\[dependencies")[0]);
        // The TOML is matched by pattern rather than parsed as Forge does, so a modId in single
        // quotes, or a [[mods]] entry placed after the dependency tables, is missed.
        List<String> modIds = new ArrayList<>();
        while (declared.find()) modIds.add(declared.group(1));

        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader()));
            }
        }

        IEventBus modBus = new EventBus();
        MinecraftForge.EVENT_BUS = new EventBus();
        ModLoadingContext.get().configs.clear();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null) continue;
            if (!modIds.contains(mod.value())) throw new IllegalStateException("Mod " + mod.value() + " is not declared in mods.toml");
            FMLJavaModLoadingContext.current = new FMLJavaModLoadingContext(modBus);
            type.getConstructor().newInstance();
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // A subscriber class is registered whatever its modid, where Forge registers only
            // those whose modid matches the mod being loaded.
            if (subscriber == null || !Arrays.asList(subscriber.value()).contains(dist)) continue;
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
        ModLoadingContext.get().configs.values().forEach(ForgeConfigSpec::reset);

        // Only the item registry gets a RegisterEvent, where Forge fires one for each registry.
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        TAB_CONTENTS.clear();
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.TABS) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(event);
            TAB_CONTENTS.put(tab, event.entries);
        }
    }
}
