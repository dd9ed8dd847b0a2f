package com.qualezo.lib;

import com.qualezo.lib.ui.common.plus.emojis.EmojisView;

/**
 * A pressed emoji of the panel: the view it is in, its position in that view's group and the
 * emoji there.
 */
public class EmojiCell {
    public final EmojisView view;
    public final int index;
    public final EmojiSequence emoji;

    public EmojiCell(EmojisView view, int index, EmojiSequence emoji) {
        this.view = view;
        this.index = index;
        this.emoji = emoji;
    }
}
