/*
 * Runs on the given looper and dispatches three message codes. Code 3 carries one Action2 whose
 * target was garbage collected: it is logged when logging is on, and its request is canceled. Code
 * 8 carries a list of ImageFetchJob, each reported through onJobComplete. Code 13 carries a list
 * of Action2, each passed to processAction. Any other code throws AssertionError.
 */
package com.qualezo.lib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

public final class ActionHandler2 extends Handler {

    public ActionHandler2(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message message) {
        int i = message.what;
        int index = 0;
        int size;
        if (i != 3) {
            if (i != 8) {
                if (i != 13) {
                    throw new AssertionError(Helpers.builder("Unknown handler message received: ").append(message.what).toString());
                }
                // obj is cast to a raw List without a check, so a wrong element type fails with
                // ClassCastException only when get assigns it.
                List<Action2> batch = (List) message.obj;
                size = batch.size();
                while (index < size) {
                    Action2 action = batch.get(index);
                    action.picasso.processAction(action);
                    index++;
                }
                return;
            }
            List<ImageFetchJob> jobs = (List) message.obj;
            size = jobs.size();
            while (index < size) {
                ImageFetchJob job = jobs.get(index);
                job.picasso.onJobComplete(job);
                index++;
            }
            return;
        }
        Action2 action = (Action2) message.obj;
        if (action.picasso.loggingEnabled) {
            BitmapUtil.log("Main", "canceled", action.request.describe(), "target got garbage collected");
        }
        BackgroundHandler.cancelRequestFor(action.picasso, action.getTarget());
    }
}
