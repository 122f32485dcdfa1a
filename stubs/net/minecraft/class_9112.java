// Stand-in for the game's CookieStorage: a type only.
package net.minecraft;

public class class_9112 {
}
