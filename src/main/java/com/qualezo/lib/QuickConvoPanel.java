package com.qualezo.lib;

import android.view.View;

/**
 * The header of the quick reply popup: its action bar, titled with the recipients. While the panel
 * is inactive the bar's buttons are disabled.
 */
public class QuickConvoPanel extends AnimatedConversationPanel {
    public ActionModeMenu menu;

    public QuickConvoPanel(HostActivity activity) {
        super(activity);
    }

    /** Takes over the popup's action bar; its title shows the recipients from now on. */
    public void attachMenu(ActionModeMenu menu) {
        this.menu = menu;
        this.titleView = menu.titleView;
        refresh();
        setActive(active);
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        if (menu != null) {
            for (View button : menu.buttonViews) {
                button.setEnabled(active);
            }
        }
    }
}
