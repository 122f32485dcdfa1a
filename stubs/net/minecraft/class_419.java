// Stand-in for the game's DisconnectedScreen: the title, the reason, and a button back to the parent screen.
package net.minecraft;

/**
 * ESCAPE closes this screen through the inherited key handling, whereas the game's disconnected
 * screen ignores ESCAPE.
 */
public class class_419 extends class_437 {
	private final class_437 parent;
	private final class_9812 field_52131;

	public class_419(class_437 parent, class_2561 title, class_9812 info) {
		super(title);
		this.parent = parent;
		this.field_52131 = info;
	}

	@Override
	protected void method_25426() {
		method_37063(class_4185.method_46430(class_2561.method_43471("gui.toMenu"), button -> field_22787.method_1507(parent))
			.method_46434(field_22789 / 2 - 100, field_22790 / 2 + 50, 200, 20)
			.method_46431());
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_27534(field_22793, field_22785, field_22789 / 2, field_22790 / 2 - 40, 0xAAAAAA);
		context.method_27534(field_22793, field_52131.comp_2853(), field_22789 / 2, field_22790 / 2 - 20, 0xFFFFFF);
		super.method_25394(context, mouseX, mouseY, delta);
	}
}
