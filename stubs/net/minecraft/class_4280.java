// Stand-in for the game's AlwaysSelectedEntryListWidget: rows of entries, one of them selected.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_4280<E extends class_4280.class_4281<E>> implements class_364 {
	protected final int field_22758;
	private final int itemHeight;
	private final List<E> entries = new ArrayList<>();
	private E selected;
	private E focused;

	/**
	 * The client, height and top arguments are ignored, so rows draw from y 0 at x 0, never
	 * scrolled or hovered, unlike the game's list.
	 */
	public class_4280(class_310 client, int width, int height, int top, int itemHeight) {
		this.field_22758 = width;
		this.itemHeight = itemHeight;
	}

	protected void method_25339() {
		entries.clear();
	}

	protected int method_25321(E entry) {
		entries.add(entry);
		return entries.size() - 1;
	}

	public void method_25313(E entry) {
		selected = entry;
	}

	public E method_25334() {
		return selected;
	}

	public int method_25322() {
		return 220;
	}

	protected int method_25329() {
		return field_22758 / 2 + 124;
	}

	public class_364 method_25399() {
		return focused;
	}

	public E method_25336() {
		return focused;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (int i = 0; i < entries.size(); i++) {
			entries.get(i).method_25343(context, i, i * itemHeight, 0, method_25322(), itemHeight - 4, mouseX, mouseY, false, delta);
		}
	}

	/** Selects and focuses the row whose narration is the text, as a click on it would. */
	boolean select(String text) {
		for (E entry : entries) {
			if (entry.method_37006().getString().equals(text)) {
				selected = entry;
				focused = entry;
				return true;
			}
		}
		return false;
	}

	public abstract static class class_4281<E extends class_4281<E>> implements class_364 {
		public abstract void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
										  int mouseX, int mouseY, boolean hovered, float tickDelta);

		public abstract class_2561 method_37006();
	}
}
