/*
 * Shows each blacklist entry from the shared config as one row of text. Rows are rebuilt from
 * ConfigManager on construction and on every refreshEntries call, and the selected row's string is
 * what the blacklist screen acts on.
 */
package com.teldelia.client.gui;

import com.teldelia.client.config.ConfigManager;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4280;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class BlacklistEntryListWidget extends class_4280<BlacklistEntryListWidget.Entry> {

    public BlacklistEntryListWidget(class_310 client, int width, int height, int top) {
        super(client, width, height, top, 20);
        this.refreshEntries();
    }

    public void refreshEntries() {
        // Rebuilt in full from the config list, in list order, on each call; with an empty
        // blacklist method_25313 gets null.
        this.method_25339();
        List<String> blacklist = ConfigManager.get().blacklist;
        for (String entry : blacklist) {
            this.method_25321(new Entry(entry));
        }
        if (blacklist.isEmpty()) {
            this.method_25313(null);
        }
    }

    public String getSelectedEntry() {
        Entry selected = this.method_25334();
        // Null when nothing is selected, which BlacklistScreen takes as nothing to remove or
        // modify.
        return selected != null ? selected.value : null;
    }

    @Override
    public int method_25322() {
        // Both widths derive from field_22758: with 300 this gives 280 and method_25329 gives 294.
        return this.field_22758 - 20;
    }

    @Override
    protected int method_25329() {
        return this.field_22758 - 6;
    }

    @Nullable
    @Override
    public class_364 method_25399() {
        return super.method_25336();
    }

    @Environment(EnvType.CLIENT)
    public class Entry extends class_4280.class_4281<Entry> {
        private final String value;

        public Entry(String value) {
            this.value = value;
        }

        @Override
        public void method_25343(class_332 graphics, int index, int top, int left, int width, int height,
                                 int mouseX, int mouseY, boolean hovered, float partialTick) {
            // Drawn 5 in from the left at top + (height - 8) / 2, so a row of height 20 puts the
            // text at top + 6.
            graphics.method_25303(class_310.method_1551().field_1772, value, left + 5, top + (height - 8) / 2, 0xFFFFFF);
        }

        @Override
        public class_2561 method_37006() {
            return class_2561.method_43470(value);
        }
    }
}
