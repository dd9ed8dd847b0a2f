/*
 * Controls a recipient-entry bar whose visibility follows a spring running between 0 (closed) and
 * 1 (open). setOpen retargets that spring and, when the bar is open or the chip already has a
 * spring, a slow clamped chip spring that moves the opposite way. It also toggles touch dispatch,
 * updates the hint and buttons, and reports recipients to the host activity. Spring updates fade
 * the bar and hide it at 0, and coming to rest closed clears the query. Text changes, clicks and
 * enter actions go to the ComposePanel listener. spring must be assigned before setOpen runs,
 * since it is dereferenced there.
 */
package com.qualezo.lib;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseConstraintLayout;
import com.qualezo.lib.ui.common.base.BaseEditText;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.ui.main.App;

public class ComposeBar extends BasePresenter implements TextWatcher, View.OnClickListener, SpringListener, TextView.OnEditorActionListener {
    public ComposePanel listener;
    public BaseEditText searchField;
    public BaseTextView searchToText;
    public BaseImageView clearButton;
    public BaseImageView doneButton;
    public RecipientList recipients;
    public final PanelConfig panel;
    public Spring spring;

    public ComposeBar(ThemedActivity activity, ComposePanel listener, PanelConfig panel) {
        super(activity);
        this.listener = listener;
        this.panel = panel;
    }

    public final float springValueFor(boolean open) {
        return open ? 1 : 0;
    }

    public void setOpen(boolean open, RecipientChipController chip) {
        spring.setEndValue(springValueFor(open));

        // Read after setEndValue, so it reflects the new target rather than the old one.
        boolean contentsOpen = isOpen();
        if (contentsOpen || chip.springState != null) {
            // The chip spring is created lazily and starts at 1, so the first open animates it
            // toward 0.
            if (chip.springState == null) {
                chip.springState = App.app.createSpring();
                chip.springState.setSpringConfig(App.SPRING_SLOW_CONFIG);
                chip.springState.overshootClampingEnabled = true;
                chip.springState.addListener(chip);
                chip.springState.setCurrentValue(1, true);
            }
            // The chip runs opposite to the bar: it targets 0 while the bar targets open and 1
            // while it targets closed.
            chip.springState.setEndValue(contentsOpen ? 0 : 1);
        }

        ((BaseConstraintLayout) rootView).setDispatchTouchEvents(open);
        if (open) {
            // With no recipients the hint is empty and the to-label and done button show. With
            // recipients the add hint and clear button show instead.
            boolean empty = recipients.isEmpty();
            boolean canClear = !empty;

            searchField.setHint(empty ? "" : context.getString(R.string.new_message_add_hint));
            clearButton.setViewVisible(canClear);
            searchToText.setViewVisible(empty);
            doneButton.setViewVisible(empty);

            panel.setExpanded(false);
            panel.refresh();
            searchField.showKeyboard();
        }

        ((HostActivity) getActivity()).onParticipantsChanged(open ? null : recipients);
    }

    public TouchTargetHelper touchTargets;

    /** Larger touch areas for the bar's small buttons, inside the bar; created on first use. */
    public TouchTargetHelper layoutHelper() {
        if (touchTargets == null) {
            touchTargets = new TouchTargetHelper(rootView.getView());
        }
        return touchTargets;
    }

    @Override
    public void afterTextChanged(Editable s) {
        listener.onSearchTextChanged(s);
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter actions are consumed and only trigger an empty-state update. Any other action
        // returns false, so the field handles it normally.
        if (Logger2.isEnterAction(actionId, event)) {
            listener.updateEmptyState();
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onSpringUpdate(Spring sr) {
        // The spring position becomes the bar's alpha. At exactly 0 the view is hidden rather than
        // left transparent.
        float value = (float) sr.currentState.position;
        rootView.setAlpha(value);
        rootView.setViewVisible(value != 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onSpringActivate(Spring spring) {
    }

    @Override
    public void onSpringEndStateChange(Spring spring) {
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        // Only resting at the closed value 0 clears the query and refreshes quick contacts;
        // resting open does nothing.
        if (spring.endValue == springValueFor(false)) {
            searchField.clearText();
            listener.refreshQuickContacts();
        }
    }

    public boolean isOpen() {
        // False before any spring is assigned. Otherwise true while the target is 1, even if the
        // spring is still moving.
        return spring != null && spring.endValue == springValueFor(true);
    }
}
