// Stand-in for the game's TextRenderer: a type only.
package net.minecraft;

public class class_327 {
}
