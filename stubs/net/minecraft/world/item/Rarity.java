// Stand-in for the game: how rare an item is shown.
package net.minecraft.world.item;

public enum Rarity {
    COMMON, EPIC
}
