// Stand-in for the game: the sound categories the mod uses.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
