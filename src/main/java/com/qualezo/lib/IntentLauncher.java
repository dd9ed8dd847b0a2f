/*
 * Starts activities from an Activity or Fragment held as a plain Object, either normally or for a
 * result, and can finish the calling Activity with a result. Each start or finish goes through
 * runWhenReady, which hides the keyboard first when waiting is set. Subclasses get onLaunched
 * after a start call that didn't throw and onFinished after finish. When no activity matches the
 * intent, an error dialog is shown instead.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.util.ViewUtil;

public abstract class IntentLauncher implements Marker4 {
    public boolean hasRequestCode = false;
    public int requestCode = 0;
    public Object context;
    public boolean hasResult = false;
    public int resultCode = 0;
    public boolean waiting = false;
    public int errorResId = 0;
    public Intent intent;
    /** Start for a result even when the request code was set directly, without setRequestCode. */
    public boolean forResult = false;
    /** Set when the launcher closes its own screen, so the closing transition is played. */
    public boolean finishCaller = false;

    public IntentLauncher(Object context) {
        this.context = context;
    }

    public Marker4 setRequestCode(int requestCode) {
        this.hasRequestCode = true;
        this.requestCode = requestCode;
        return this;
    }

    public final void launch(Intent intent) {
        this.runWhenReady(() -> {
            try {
                if (this.context instanceof Activity) {
                    // Either flag selects startActivityForResult; requestCode stays 0 unless it
                    // was set, so forResult alone starts with code 0.
                    if (this.hasRequestCode || this.forResult) ((Activity) this.context).startActivityForResult(intent, requestCode);
                    else ((Activity) this.context).startActivity(intent);
                }
                else if (this.context instanceof Fragment) {
                    if (this.hasRequestCode || this.forResult) ((Fragment) this.context).startActivityForResult(intent, requestCode);
                    else ((Fragment) this.context).startActivity(intent);
                }
                // This runs even when context is neither an Activity nor a Fragment, in which case
                // nothing was started.
                this.onLaunched();
            }
            catch (ActivityNotFoundException ex) {
                // toActivity gives null when context is neither an Activity nor a Fragment.
                Activity activity = this.toActivity(this.context);
                ErrorDialog errorDialog = new ErrorDialog(activity);
                // An errorResId of 0 means none was set, so the default message is used.
                errorDialog.setMessage(this.errorResId != 0 ? this.errorResId : R.string.integration_cant_view_url);
                errorDialog.duration = 1;
                errorDialog.show();
            }
        });
    }

    public void overrideTransition(int enterAnim, int exitAnim) {
        // A Fragment has no transitions of its own, so they are applied to its host activity.
        if (this.context instanceof Fragment) ((Fragment) this.context).getActivity().overridePendingTransition(enterAnim, exitAnim);
        else ((Activity) this.context).overridePendingTransition(enterAnim, exitAnim);
    }

    public abstract void onLaunched();

    /**
     * waiting acts once: after one deferred call it is cleared, and later calls run at once until
     * it is set again.
     */
    public final void runWhenReady(Runnable callback) {
        if (this.waiting) {
            ViewUtil.hideKeyboardThen(this.toActivity(this.context), callback);
            this.waiting = false;
        }
        else callback.run();
    }

    public final Activity toActivity(Object context) {
        if (context instanceof Activity) return (Activity) context;
        else if (context instanceof Fragment) return ((Fragment) context).getActivity();
        else return null;
    }

    public final void launchAndFinish(Intent intent) {
        this.runWhenReady(() -> {
            this.launch(intent);
            // The finish is queued in the same ready step as the start, so the caller closes right
            // after handing over to the new screen.
            this.finishWithResult();
        });
    }

    public final void finishWithResult() {
        if (this.context instanceof Activity) {
            Activity activity = (Activity) this.context;
            // setResult comes before finish so the result is delivered with the closing activity;
            // without hasResult, no result is set.
            if (this.hasResult) activity.setResult(this.resultCode, this.intent);
            this.runWhenReady(() -> {
                activity.finish();
                this.onFinished();
            });
        }
        else throw new RuntimeException("Context must be activity!");
    }

    public abstract void onFinished();

    @Override
    public String toString() {
        return ToStringHelper.describeWithId(this);
    }
}
