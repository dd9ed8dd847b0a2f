/*
 * Adjusts the stored int on read according to emoji support. A stored 0 becomes 2 when
 * ApiCompat.SUPPORTS_KITKAT is false. Otherwise it becomes 3 when the system style is blob and
 * BlobEmojiPlugin is active, or 5 for the pie style with an active AndroidEmojiPlugin. A stored 3
 * or 5 drops back to 0 when its matching plugin is inactive.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;

public class ModeIntPreference extends FontSizeValue {
    public ModeIntPreference(String str, int i, SharedPreferences sharedPreferences) {
        super(str, i, sharedPreferences);
    }

    @Override
    public Integer get() {
        Integer num = super.get();
        if (num == 0) {
            new SystemEmojiStyle();
            if (!ApiCompat.SUPPORTS_KITKAT) {
                return 2;
            }
        }
        if (num == 0 && new SystemEmojiStyle().isBlobEmoji() && new BlobEmojiPlugin().isActive()) {
            return 3;
        }
        if (num == 0 && new SystemEmojiStyle().isPieEmoji() && new AndroidEmojiPlugin().isActive()) {
            return 5;
        }
        if (num == 3 && new SystemEmojiStyle().isBlobEmoji() && !new BlobEmojiPlugin().isActive()) {
            return 0;
        }
        if (num == 5 && new SystemEmojiStyle().isPieEmoji() && !new AndroidEmojiPlugin().isActive()) {
            return 0;
        }
        return num;
    }
}
