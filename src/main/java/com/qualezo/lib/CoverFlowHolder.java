/*
 * Drives a cover flow picker and shows a toggle button only while the centered item's value
 * differs from initialPosition. restoreState selects the item for the saved or default value, and
 * each change of the centered item checks the button again.
 */
package com.qualezo.lib;

import android.os.Bundle;

import com.qualezo.lib.ui.common.base.BaseButton;
import com.qualezo.lib.ui.common.widgets.coverflow.CoverFlow;

public class CoverFlowHolder extends BasePresenter implements CoverFlow.OnCenterItemSelectedListener {
    public CoverFlowAdapter adapter;
    public CoverFlow coverFlow;
    public BaseButton toggleButton;
    public int initialPosition;

    public CoverFlowHolder(ThemedActivity activity) {
        super(activity);
    }

    public void restoreState(int def, Bundle savedInstanceState) {
        int value;
        // A saved "stc" entry wins over the default, and the value is mapped to a position through
        // the adapter rather than used as a position.
        if (savedInstanceState.containsKey("stc")) {
            value = savedInstanceState.getInt("stc");
        }
        else {
            value = def;
        }
        coverFlow.setSelection(adapter.getPositionFor(value));
    }

    public int getSelectedValue() {
        return adapter.getItemAt(coverFlow.getSelectedItemPosition()).value;
    }

    @Override
    public void onCenterItemSelected(CoverFlow parent, int position) {
        // initialPosition is compared with the selected item's value, not with its position.
        toggleButton.setViewVisibleAnimated(getSelectedValue() != initialPosition);
    }
}
