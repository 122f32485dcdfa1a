// Stand-in for the game's Screen: a title, a size, and the children that init adds; ESCAPE closes it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
	protected final class_2561 field_22785;
	public int field_22789;
	public int field_22790;
	protected class_310 field_22787;
	protected class_327 field_22793;
	final List<class_364> children = new ArrayList<>();

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	public class_2561 method_25440() {
		return field_22785;
	}

	public final void method_25423(class_310 client, int width, int height) {
		this.field_22787 = client;
		this.field_22793 = client.field_1772;
		this.field_22789 = width;
		this.field_22790 = height;
		children.clear();
		method_25426();
	}

	protected void method_25426() {
	}

	public void method_25393() {
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_364 child : children) {
			child.method_25394(context, mouseX, mouseY, delta);
		}
	}

	/**
	 * Only ESCAPE is handled, and it always closes the screen; the game's screen checks
	 * shouldCloseOnEsc first and also moves focus with TAB and the arrow keys.
	 */
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		// 256 is GLFW_KEY_ESCAPE.
		if (keyCode == 256) {
			method_25419();
			return true;
		}
		return false;
	}

	protected <T extends class_364> T method_37063(T child) {
		children.add(child);
		return child;
	}

	protected void method_48265(class_364 element) {
		element.method_25365(true);
	}
}
