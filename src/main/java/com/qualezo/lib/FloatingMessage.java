package com.qualezo.lib;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.qualezo.lib.ui.common.base.BaseButton;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.ui.convo.ConvoActivity;
import com.qualezo.lib.ui.quick.QuickConvoActivity;

/**
 * One message card of the floating popup. {@link FloatingMessageController#show} fills its fields
 * and views; the card's own spring moves it between its place as the newest card (offset 0) and
 * its place behind a newer card (offset 1), where it is smaller and dimmed.
 */
public class FloatingMessage implements SpringListener {
    /** Scale lost and alpha lost at offset 1, behind a newer card. */
    public static final float STACKED_SHRINK = 0.05f;
    public static final float STACKED_FADE = 0.5f;

    public final Context context;
    public final FloatingContainer container;
    public final FloatingMessageController controller;

    /** The window's content; measured to fit the text under the keyguard. */
    public final View contentView;
    /** Shows the card as pressed while a tap opens its conversation. */
    public final View target;

    public Item item;
    public SettingKeys settings;
    public boolean keyguardLocked;
    public ViewWrapper view;
    public ViewFactory buttonHolder;
    public BaseTextView messageText;
    public Spring spring;

    /** Whether this card is the newest one. */
    public boolean active;
    /** Whether this card has been shown; it stays true after the popup is dismissed. */
    public boolean visible;

    public FloatingMessage(Context context, FloatingContainer container, FloatingMessageController controller) {
        this.context = context;
        this.container = container;
        this.controller = controller;
        this.contentView = container;
        this.target = container;
    }

    /**
     * Adds a button that runs the notification action with this code ("1" mark as read, "3" call,
     * "4" quick reply, "5" open app) and then dismisses the popup. A code without an action
     * (direct reply needs the notification) only dismisses.
     */
    public void addButton(final String action, CharSequence label) {
        BaseButton button = new BaseButton(context, null);
        button.setText(label);
        button.setOnClickListener(v -> {
            PendingIntent intent = NotificationIntents.forButton(context, item, action, settings);
            if (intent != null) {
                try {
                    intent.send();
                } catch (PendingIntent.CanceledException e) {
                    Logger2.debug("Txtr:app", "%s: action %s was cancelled", this, action);
                }
            }
            controller.dismissIfShowing();
        });
        buttonHolder.addView(button);
    }

    /** Whether a tap at e lands on one of the buttons, which handle it themselves. */
    public boolean handlesTap(MotionEvent e) {
        if (buttonHolder == null) {
            return false;
        }
        View row = buttonHolder.getView();
        int[] location = new int[2];
        row.getLocationOnScreen(location);
        float x = e.getRawX();
        float y = e.getRawY();
        return row.getVisibility() == View.VISIBLE && buttonHolder.getChildCount() > 0
                && x >= location[0] && x < location[0] + row.getWidth()
                && y >= location[1] && y < location[1] + row.getHeight();
    }

    /**
     * The intent a tap on the card starts: the conversation, or its quick reply window while the
     * keyguard is locked (which shows over the lock screen).
     */
    public Intent createOpenIntent(boolean keyguardLocked) {
        Intent intent = keyguardLocked
                ? QuickConvoActivity.createIntent(context, false, item.participants, true, false, false, null)
                : ConvoActivity.newIntent(context, false, item.participants, null, false, item.messageId, true);
        intent.setData(MessageDatabase.convoMessagesUri(item.convoId));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** The spring offset of the card: 0 as the newest card, 1 behind a newer one. */
    public double getRestOffset(boolean stacked) {
        return stacked ? 1.0 : 0.0;
    }

    /** Moves the card to the front (active) or behind the newer card that replaces it. */
    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            visible = true;
        }
        if (spring != null) {
            spring.setEndValue(getRestOffset(!active));
        }
    }

    /** The message this card shows, as the pending entry the timeout refers to. */
    public PendingMessage getPending() {
        if (item == null) {
            return null;
        }
        PendingMessage pending = new PendingMessage();
        pending.id = item.messageId;
        pending.when = item.timestamp;
        return pending;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        if (view == null) {
            return;
        }
        float offset = (float) spring.getCurrentValue();
        float scale = 1f - STACKED_SHRINK * offset;
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(1f - STACKED_FADE * offset);
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        if (view != null) {
            view.setEnabled(active);
        }
    }

    @Override
    public String toString() {
        return "FloatingMessage[" + (item == null ? "" : item.messageId) + "]";
    }
}
