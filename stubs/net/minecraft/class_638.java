// Stand-in for the game's ClientWorld: a type only.
package net.minecraft;

public class class_638 {
}
