// Stand-in for the game: the sound the mod plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_12513_ = new SoundEvent();
}
