package com.qualezo.lib;

/**
 * The content of the message limit dialog: a slider for the text messages a conversation keeps and
 * one for its media messages, each bound to its holder in the dialog's view. {@link #buildLimit}
 * reads the limits the sliders show.
 */
public class MessageLimitView {
    /** The text message limits offered; the last keeps all. */
    public static final int[] TEXT_OPTION = {100, 250, 500, 1000, 2000, 5000, 10000, Integer.MAX_VALUE};
    /** The media message limits offered; the last keeps all. */
    public static final int[] MEDIA_OPTION = {10, 25, 50, 100, 250, 500, 1000, Integer.MAX_VALUE};

    public final ThemedActivity context;
    public ViewWrapper view;
    public MessageLimitSliderItem textOption;
    public MessageLimitSliderItem mediaOption;

    public MessageLimitView(ThemedActivity context) {
        this.context = context;
    }

    /** The limits as the sliders show them now: text messages kept, then media messages kept. */
    public final MessageLimit buildLimit() {
        return new MessageLimit(textOption.getSelectedValue(), mediaOption.getSelectedValue());
    }
}
