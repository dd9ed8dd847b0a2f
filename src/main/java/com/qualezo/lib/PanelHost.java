package com.qualezo.lib;

import com.qualezo.lib.ui.common.SendText;

/**
 * The send area as the plus panel's pages (emoji, attachments, scheduling) see it: its text field,
 * the plus button's state and the scheduler.
 */
public interface PanelHost {
    /** Turns the plus button back into its closed state. */
    void hidePlusPanel();

    /** Shows the plus button in its open state again. */
    void resetPlusPanel();

    ViewWrapper getSendAreaView();

    SendText getSendText();

    ScheduleSendController getScheduler();

    void clearSendText();

    void focusSendText();
}
