package com.qualezo.lib;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorAnimation;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseImageView;

/**
 * One conversation row of the list: the names, the last message and its time, and two action
 * buttons. The delete button arms on the first tap (the lid of its can opens) and deletes on the
 * second; the call button plays a short press animation before the call starts.
 */
public class ConvoRow extends BasePresenter {
    public final ConversationRowHolder holder;
    /** The part of the row that shows the press feedback. */
    public final View contentView;
    public final RowListener listener;
    public final ArmedAnimation deleteAnimation;
    public final CallAnimation callAnimation;

    public ConvoRow(ViewWrapper rootView, RowListener listener) {
        super(rootView.getView().getContext());
        this.rootView = rootView;
        this.listener = listener;
        this.holder = ConversationRowHolder.holderOf(rootView);
        holder.setLineLimit(1);
        this.contentView = rootView.getView();
        BaseImageView deleteButton = (BaseImageView) rootView.findViewById(R.id.deleteButton);
        // The arming animation moves the "lid" and "can" groups of a vector drawable.
        if (!(deleteButton.getDrawable() instanceof VectorDrawableCompat)) {
            deleteButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.convolist_delete_can, null));
        }
        VectorAnimation lid = VectorAnimation.makeVectorAnimationForDeleteButton();
        this.deleteAnimation = new ArmedAnimation(deleteButton, lid);
        this.callAnimation = new CallAnimation(rootView.findViewById(com.facebook.R.drawable.com_facebook_button_send_background));
    }

    /** Shows the conversation at the cursor's current row. */
    public void bind(MessageCursor2 convo) {
        RecipientList address = convo.getAddress();
        holder.displayName.setText(address == null ? "" : address.getDisplayNames());
        holder.displayName.setTypeface(null, convo.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        // The recipients' photo, or their generated avatar, in the conversation's colour scheme.
        if (address != null) {
            holder.contactPhoto.setImageDrawable(ThemeManager.getStyleCache().forRecipients(address).getDrawable(convo.getId()));
        }
        // Column 4 is last_message_text; getMessageText() reads the draft (column 11).
        holder.lastMessageText.setText(convo.getString(4));
        // The time sits on the name's line; setBodyText would make room for it on the message line.
        holder.bodyText.setText(SmartDateFormatter.getInstance().formatTime(convo.getDate()));
        holder.adLabel.setViewVisible(false);
        resetState();
    }

    /**
     * Whether a point inside the row (row coordinates) falls on the visible child with the given id.
     */
    public boolean hitTest(int id, float x, float y) {
        View target = rootView.findViewById(id);
        if (target == null || target.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect bounds = new Rect(0, 0, target.getWidth(), target.getHeight());
        View rowView = rootView.getView();
        View view = target;
        // Moves the bounds up through the parents into the row's coordinates.
        while (view != rowView && view.getParent() instanceof View) {
            bounds.offset(view.getLeft() - view.getScrollX(), view.getTop() - view.getScrollY());
            view = (View) view.getParent();
        }
        return view == rowView && bounds.contains((int) x, (int) y);
    }

    /** Back to the idle look: delete disarmed, call button still, not pressed. */
    public void resetState() {
        if (deleteAnimation.animation.isArmed()) {
            deleteAnimation.disarm(true);
        }
        callAnimation.reset();
        contentView.setPressed(false);
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

    /** Told when a row is bound, so that the owner can react to what it shows. */
    public interface RowListener {
        void onRowBound(ConvoRow row, int position);
    }

    /**
     * The press animation of the call button: the icon sinks and comes back, and the waiting action
     * runs once it is back. Without a call button the action runs at once.
     */
    public static class CallAnimation {
        public static final long DURATION_MS = 150L;
        public final View view;
        public boolean running;

        public CallAnimation(View view) {
            this.view = view;
        }

        public void runOnEnd(final Runnable action) {
            if (view == null) {
                action.run();
                return;
            }
            if (running) {
                return;
            }
            running = true;
            view.animate().scaleX(0.8f).scaleY(0.8f).setDuration(DURATION_MS).withEndAction(() ->
                    view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MS).withEndAction(() -> {
                        running = false;
                        action.run();
                    }).start()).start();
        }

        public void reset() {
            if (view == null) {
                return;
            }
            view.animate().cancel();
            view.setScaleX(1f);
            view.setScaleY(1f);
            running = false;
        }
    }
}
