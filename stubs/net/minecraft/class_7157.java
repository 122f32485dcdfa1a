// Stand-in for the game's CommandRegistryAccess: a type only.
package net.minecraft;

public class class_7157 {
}
