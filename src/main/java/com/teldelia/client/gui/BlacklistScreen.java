/*
 * Lists the blacklist entries with add, remove, modify and done buttons beneath them. Add and
 * modify open BlacklistEditScreen with this screen as both parent and list owner, and that screen
 * refreshes the list after a save; remove deletes the selected entry through ConfigManager at
 * once. While the blacklist is empty a grey notice is drawn in the middle.
 */
package com.teldelia.client.gui;

import com.teldelia.client.config.ConfigManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class BlacklistScreen extends class_437 {
    private final class_437 parent;
    private BlacklistEntryListWidget entryList;

    public BlacklistScreen(class_437 parent) {
        super(class_2561.method_43471("autoreconnect.blacklist.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int listTop = 32;
        int listBottom = this.field_22790 - 64;
        // The list runs from y 32 to 64 above the bottom, so a height of 240 gives it 144.
        this.entryList = new BlacklistEntryListWidget(this.field_22787, this.field_22789, listBottom - listTop, listTop);
        this.method_37063(this.entryList);

        int centerX = this.field_22789 / 2;
        int buttonY = this.field_22790 - 52;
        int buttonWidth = 98;

        // Four buttons of width 98 with gaps of 4 are centred: with centerX 240 they start at x
        // 38, 140, 242 and 344.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("autoreconnect.blacklist.add"), button -> this.openAddScreen())
            .method_46434(centerX - buttonWidth * 2 - 6, buttonY, buttonWidth, 20)
            .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("autoreconnect.blacklist.remove"), button -> this.removeSelected())
            .method_46434(centerX - buttonWidth - 2, buttonY, buttonWidth, 20)
            .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("autoreconnect.blacklist.modify"), button -> this.modifySelected())
            .method_46434(centerX + 2, buttonY, buttonWidth, 20)
            .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), button -> this.method_25419())
            .method_46434(centerX + buttonWidth + 6, buttonY, buttonWidth, 20)
            .method_46431());
    }

    public void refreshList() {
        // entryList is set only in method_25426, so a call before that does nothing.
        if (this.entryList != null) {
            this.entryList.refreshEntries();
        }
    }

    private void openAddScreen() {
        this.field_22787.method_1507(new BlacklistEditScreen(this, this, null));
    }

    private void removeSelected() {
        String selected = this.entryList.getSelectedEntry();
        if (selected == null) {
            return;
        }
        // The list is rebuilt only when something was removed.
        if (ConfigManager.removeBlacklistEntry(selected)) {
            this.refreshList();
        }
    }

    private void modifySelected() {
        String selected = this.entryList.getSelectedEntry();
        if (selected == null) {
            return;
        }
        this.field_22787.method_1507(new BlacklistEditScreen(this, this, selected));
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(this.parent);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 12, 0xFFFFFF);

        // Reads the config on every draw, so the notice appears as soon as the last entry is
        // removed.
        if (ConfigManager.get().blacklist.isEmpty()) {
            graphics.method_27534(this.field_22793, class_2561.method_43471("autoreconnect.blacklist_empty"),
                this.field_22789 / 2, this.field_22790 / 2 - 6, 0x808080);
        }
    }
}
