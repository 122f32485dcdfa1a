// Stand-in for the game's Element: a child of a screen, which may take focus and draw itself.
package net.minecraft;

public interface class_364 {
	default void method_25365(boolean focused) {
	}

	default void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
	}
}
