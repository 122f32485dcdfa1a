// Stand-in for the game's KeyBinding: the key bound to it and the presses queued since it was last read.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_304 {
	static final Map<String, class_304> BY_ID = new LinkedHashMap<>();
	int boundKey;
	private int presses;

	public class_304(String id, int keyCode, String category) {
		this.boundKey = keyCode;
		BY_ID.put(id, this);
	}

	public boolean method_1436() {
		if (presses == 0) {
			return false;
		}
		presses--;
		return true;
	}

	void press(int keyCode) {
		if (keyCode == boundKey) {
			presses++;
		}
	}
}
