package com.qualezo.lib;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Animates the message list: new and removed bubbles fade and rows move into place, while a
 * changed bubble (a status update, a finished download) is redrawn in place without a cross-fade.
 */
public class MessageItemAnimator extends DefaultItemAnimator {
    public static final long ADD_DURATION = 180L;
    public static final long MOVE_DURATION = 200L;

    public MessageItemAnimator() {
        setSupportsChangeAnimations(false);
        setAddDuration(ADD_DURATION);
        setMoveDuration(MOVE_DURATION);
    }
}
