package com.qualezo.lib;

import android.widget.TextView;

import com.cung.gintext.hollow.R;

/**
 * A conversation header whose title fades between its active and inactive looks (inactive while a
 * new message's recipients are picked). The title names the recipients, or says it is a new
 * message while there are none.
 */
public class AnimatedConversationPanel implements ConversationPanel {
    public static final float INACTIVE_ALPHA = 0.5f;
    public static final long FADE_MS = 150L;

    public final HostActivity activity;
    public TextView titleView;
    public boolean active = true;
    public long conversationId = -100;
    public RecipientList participants = RecipientList.emptyRecipients;

    public AnimatedConversationPanel(HostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
        if (titleView != null) {
            titleView.animate().cancel();
            titleView.animate().alpha(active ? 1f : INACTIVE_ALPHA).setDuration(FADE_MS).start();
        }
    }

    @Override
    public void update(long conversationId, RecipientList participants) {
        this.conversationId = conversationId;
        this.participants = participants == null ? RecipientList.emptyRecipients : participants;
        if (titleView != null) {
            titleView.setText(this.participants.isEmpty()
                    ? activity.getString(R.string.convo_new_message_title)
                    : this.participants.getDisplayNames());
        }
    }

    @Override
    public void refresh() {
        update(conversationId, participants);
    }

    /** The screen goes away: a running fade stops. */
    public void onDestroy() {
        if (titleView != null) {
            titleView.animate().cancel();
        }
    }
}
