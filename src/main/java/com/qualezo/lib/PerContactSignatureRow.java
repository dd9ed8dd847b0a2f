package com.qualezo.lib;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RadioButton;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseImageView;

/**
 * One of the user's signatures as a choice of the signature setting the screen edits: a radio
 * button, the signature's text, and a menu to edit or delete it. The rows of the screen share the
 * one setting, so choosing a row stores its signature id.
 */
public class PerContactSignatureRow extends PreferenceRow<Long, BooleanSetting<Long>>
        implements PopupMenu.OnMenuItemClickListener {
    /** Text typed for this signature that is not stored yet; null when there is none. */
    public String pendingInput;
    public BaseImageView menuButton;

    public PerContactSignatureRow(ThemedActivity screen, long signatureId, BooleanSetting<Long> setting) {
        super(screen, null, signatureId, setting);
        this.layoutResId = R.layout.settings_row_with_radio_on_left;
        setSignature(getEditState().text);
    }

    /** The id of the signature this row stands for. */
    public final long getContactId() {
        return option;
    }

    /** Whether the setting currently uses this row's signature. */
    public final boolean isCustomized() {
        return isChecked();
    }

    /** The signature as stored. */
    public final SignatureManager.Signature getEditState() {
        return AppData.get().signatures.getSignature(option);
    }

    /** Shows the signature's text as the row's title. */
    public final void setSignature(String text) {
        setTitle(pendingInput != null ? pendingInput : text);
        updateState();
    }

    @Override
    public void bindView(View view) {
        RadioButton radioButton = view.findViewById(R.id.radioButton);
        radioButton.setChecked(isChecked());
        radioButton.setClickable(false);
        menuButton = view.findViewById(R.id.menuButton);
        menuButton.setViewVisible(true);
        menuButton.setOnClickListener(v -> {
            PopupMenu menu = new PopupMenu(host, menuButton);
            menu.getMenu().add(0, 1, 1, R.string.signature_menu_edit);
            menu.getMenu().add(0, 0, 2, R.string.signature_menu_delete);
            menu.setOnMenuItemClickListener(this);
            menu.show();
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == 0) {
            AppData.get().signatures.delete(option);
        } else if (item.getItemId() == 1) {
            SignatureEditDialog.show(host, option);
        }
        return true;
    }
}
