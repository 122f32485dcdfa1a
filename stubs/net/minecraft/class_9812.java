// Stand-in for the game's DisconnectionInfo: why the player was dropped.
package net.minecraft;

public record class_9812(class_2561 comp_2853) {
}
