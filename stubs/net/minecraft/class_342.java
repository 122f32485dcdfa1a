// Stand-in for the game's TextFieldWidget: text up to its maximum length, typed into while focused.
package net.minecraft;

public class class_342 implements class_364 {
	private String text = "";
	private int maxLength = 32;
	private boolean focused;

	/**
	 * The position, size and message are all ignored here; the game's widget keeps them.
	 */
	public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
	}

	public void method_1880(int maxLength) {
		this.maxLength = maxLength;
		method_1852(text);
	}

	public void method_1852(String text) {
		this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
	}

	public String method_1882() {
		return text;
	}

	@Override
	public void method_25365(boolean focused) {
		this.focused = focused;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25303(null, "> " + text, 0, 0, 0xE0E0E0);
	}

	boolean type(String typed) {
		if (focused) {
			method_1852(text + typed);
		}
		return focused;
	}
}
