package com.qualezo.lib;

/**
 * Sends one message built by {@link ReminderManager} off the main thread, through the sender that
 * {@link ScheduledSendHandler} picks for its kind (MMS or SMS). ReminderManager's events follow
 * the send: MessageSentEvent when it starts, then MessageQueuedEvent once the sender has taken the
 * message, or MessageErrorEvent when sending threw.
 */
public class SendMessageTask extends AsyncTaskBase<Void, Void, Void> {
    public final Item message;
    public Throwable error;

    public SendMessageTask(Item message) {
        this.message = message;
    }

    @Override
    public void onPreExecute() {
        ReminderManager.getInstance().postSent(message);
    }

    @Override
    public Void doInBackground(Void... params) {
        try {
            ScheduledSendHandler.getInstance().getSender(message).sendNow(message);
        } catch (Exception e) {
            Logger2.warn("Txtr:app", "%s: sending %s failed: %s", this, message, e);
            error = e;
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (error != null) {
            ReminderManager.getInstance().postError(message, error);
        } else {
            ReminderManager.getInstance().postQueued(message);
        }
    }
}
