/*
 * Edits one blacklist entry: a null original entry means a new one is added, otherwise the given
 * entry is replaced. The text box starts with the original, and saving by button or Enter trims
 * the text and calls ConfigManager. Only on success does it ask the owning BlacklistScreen to
 * rebuild its list and then hand the parent to method_1507.
 */
package com.teldelia.client.gui;

import com.teldelia.client.config.ConfigManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class BlacklistEditScreen extends class_437 {
    private final class_437 parent;
    /**
     * Kept apart from parent so the list can be refreshed after a save; BlacklistScreen passes
     * itself as both.
     */
    private final BlacklistScreen blacklistScreen;
    /**
     * Null selects add mode here and the add title key in the constructor.
     */
    private final String originalEntry;
    private class_342 entryBox;

    public BlacklistEditScreen(class_437 parent, BlacklistScreen blacklistScreen, String originalEntry) {
        super(originalEntry == null
            ? class_2561.method_43471("autoreconnect.blacklist.add_title")
            : class_2561.method_43471("autoreconnect.blacklist.modify_title"));
        this.parent = parent;
        this.blacklistScreen = blacklistScreen;
        this.originalEntry = originalEntry;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;

        this.entryBox = new class_342(this.field_22793, centerX - 150, centerY - 10, 300, 20,
            class_2561.method_43471("autoreconnect.blacklist.entry"));
        this.entryBox.method_1880(256);
        if (this.originalEntry != null) {
            this.entryBox.method_1852(this.originalEntry);
        }
        this.entryBox.method_25365(true);
        this.method_37063(this.entryBox);
        this.method_48265(this.entryBox);

        this.method_37063(class_4185.method_46430(class_2561.method_43471("autoreconnect.blacklist.save"), button -> this.saveEntry())
            .method_46434(centerX - 155, centerY + 20, 150, 20)
            .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), button -> this.method_25419())
            .method_46434(centerX + 5, centerY + 20, 150, 20)
            .method_46431());
    }

    private void saveEntry() {
        String value = this.entryBox.method_1882().trim();
        // Blank input does nothing and leaves the screen open.
        if (value.isEmpty()) {
            return;
        }
        boolean success;
        if (this.originalEntry == null) {
            success = ConfigManager.addBlacklistEntry(value);
        } else {
            success = ConfigManager.modifyBlacklistEntry(this.originalEntry, value);
        }
        // A rejected add or modify, such as a duplicate, keeps the screen open with the text as
        // typed so it can be changed.
        if (success) {
            // Rebuilds the list widget from the shared config so the change shows once the parent
            // is back.
            this.blacklistScreen.refreshList();
            this.method_25419();
        }
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(this.parent);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // The title sits 40 above the middle and the label 22 above it, lined up with the box's
        // left edge at centerX - 150.
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 40, 0xFFFFFF);
        graphics.method_27535(this.field_22793, class_2561.method_43471("autoreconnect.blacklist.entry"),
            this.field_22789 / 2 - 150, this.field_22790 / 2 - 22, 0xA0A0A0);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The superclass gets the key first; only when it does not consume it does Enter save, and
        // any other key returns false.
        if (super.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        // Enter or keypad Enter saves the entry
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            this.saveEntry();
            return true;
        }
        return false;
    }
}
