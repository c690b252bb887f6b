/*
 * Declares the mod's Forge config for devil fruit expiration, Juno's Blessing and the floating
 * timer over dropped fruit, and exposes typed getters over it. The static block builds the spec
 * once, pairing the single shared instance with the spec that holds its values. Each getter reads
 * the current config value on every call, so later config changes show through without rebuilding
 * anything. The millis getters convert minutes or seconds to milliseconds in long arithmetic.
 */
package com.velvavia.devilhordes.config;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class DevilHordesConfig {
    
    public static final DevilHordesConfig INSTANCE;
    public static final ForgeConfigSpec SPEC;
    
    static {
        // configure passes the builder to the constructor and only then builds the spec, so every
        // value field is defined before SPEC exists.
        final Pair<DevilHordesConfig, ForgeConfigSpec> specPair = 
            new ForgeConfigSpec.Builder().configure(DevilHordesConfig::new);
        INSTANCE = specPair.getLeft();
        SPEC = specPair.getRight();
    }
    
    private final ForgeConfigSpec.IntValue expirationTimeMinutes;
    private final ForgeConfigSpec.IntValue warningTimeSeconds;
    private final ForgeConfigSpec.BooleanValue enableExpiration;
    private final ForgeConfigSpec.BooleanValue enableDroppedTimer;
    private final ForgeConfigSpec.DoubleValue droppedTimerRenderDistance;
    private final ForgeConfigSpec.BooleanValue junoAddsTimeInsteadOfPermanent;
    private final ForgeConfigSpec.IntValue junoExtraTimeMinutes;
    
    public DevilHordesConfig(ForgeConfigSpec.Builder builder) {
        // Each push opens a named section that the matching pop closes; without a pop, later keys
        // would nest inside the previous section.
        builder.push("Devil Fruit Expiration");
        
        enableExpiration = builder
                .comment("Enable devil fruit expiration system")
                .define("enableExpiration", true);
        
        expirationTimeMinutes = builder
                .comment("Time in minutes before a devil fruit expires after being picked up (max 7 days)")
                .defineInRange("expirationTimeMinutes", 30, 1, 10080); 
        
        warningTimeSeconds = builder
                .comment("Time in seconds before expiration to show warning")
                .defineInRange("warningTimeSeconds", 60, 10, 300);
        
        builder.pop();
        
        builder.push("Juno's Blessing Settings");
        
        junoAddsTimeInsteadOfPermanent = builder
                .comment("If true, Juno's Blessing adds extra time instead of making the fruit permanent.",
                         "If false (default), Juno's Blessing makes the fruit never expire.")
                .define("junoAddsTimeInsteadOfPermanent", false);
        
        // Nothing in this class checks the flag, so callers decide whether this value applies.
        junoExtraTimeMinutes = builder
                .comment("Amount of extra time (in minutes) Juno's Blessing adds to a devil fruit.",
                         "Only used if junoAddsTimeInsteadOfPermanent is true. (max 7 days)")
                .defineInRange("junoExtraTimeMinutes", 60, 1, 10080); 
        
        builder.pop();
        
        builder.push("Visual Settings");
        
        enableDroppedTimer = builder
                .comment("Show floating timer above dropped devil fruits")
                .define("enableDroppedTimer", true);
        
        droppedTimerRenderDistance = builder
                .comment("Maximum distance (in blocks) to render the floating timer")
                .defineInRange("droppedTimerRenderDistance", 16.0, 4.0, 64.0);
        
        builder.pop();
    }
    
    public boolean isExpirationEnabled() {
        return enableExpiration.get();
    }
    
    public int getExpirationTimeMinutes() {
        return expirationTimeMinutes.get();
    }
    
    public long getExpirationTimeMillis() {
        // The 60L factor makes the product long; for example, the default of 30 minutes gives 30 ×
        // 60 × 1000 = 1,800,000 ms.
        return expirationTimeMinutes.get() * 60L * 1000L;
    }
    
    public int getWarningTimeSeconds() {
        return warningTimeSeconds.get();
    }
    
    public long getWarningTimeMillis() {
        // The default of 60 seconds gives 60,000 ms.
        return warningTimeSeconds.get() * 1000L;
    }
    
    public boolean isDroppedTimerEnabled() {
        return enableDroppedTimer.get();
    }
    
    public double getDroppedTimerRenderDistance() {
        return droppedTimerRenderDistance.get();
    }
    
    public boolean isJunoAddsTimeInsteadOfPermanent() {
        return junoAddsTimeInsteadOfPermanent.get();
    }
    
    public int getJunoExtraTimeMinutes() {
        return junoExtraTimeMinutes.get();
    }
    
    public long getJunoExtraTimeMillis() {
        // This uses the same conversion as the expiration time, so the default of 60 minutes gives
        // 3,600,000 ms.
        return junoExtraTimeMinutes.get() * 60L * 1000L;
    }
}
