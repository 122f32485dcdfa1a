// Stand-in for the game's DrawContext: collects the texts drawn, in order, for the console's `screen` line.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
	final List<String> texts = new ArrayList<>();

	public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
		texts.add(text.getString());
	}

	public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
		texts.add(text.getString());
	}

	public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
		texts.add(text);
	}
}
