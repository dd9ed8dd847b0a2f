package com.qualezo.lib;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cung.gintext.hollow.R;

/**
 * The "recording" bubble shown while the voice button is held: a running clock of the recording,
 * placed next to the screen point in the "anchor" argument. Its {@link #stopwatch} starts when it
 * is shown.
 */
public class RecordingDialog extends DialogFragment implements Runnable {
    public ElapsedTimer stopwatch;
    public boolean dismissed;
    public TextView timeView;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timeView = new TextView(requireActivity());
        int pad = DensityUtil.dpToPx(16);
        timeView.setPadding(pad, pad, pad, pad);
        timeView.setText(R.string.plusPanel_captureAudio_recording);
        dialog.setContentView(timeView);
        Window window = dialog.getWindow();
        Bundle args = getArguments();
        Point anchor = args == null ? null : (Point) args.getParcelable("anchor");
        if (window != null && anchor != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = anchor.x;
            params.y = anchor.y;
            window.setAttributes(params);
        }
        return dialog;
    }

    /** Shows the bubble on the host screen and starts the clock; nothing when there is no host. */
    public void show(FragmentActivity host) {
        if (host == null || dismissed) {
            return;
        }
        stopwatch = new ElapsedTimer();
        stopwatch.start(0);
        show(host.getSupportFragmentManager(), "recording");
        timeTick();
    }

    /**
     * Closes the bubble. {@code allowStateLoss} permits closing after the host saved its state;
     * {@code fromDialog} means the dialog itself is already closing.
     */
    public void dismiss(boolean allowStateLoss, boolean fromDialog) {
        dismissed = true;
        handler.removeCallbacks(this);
        if (fromDialog) {
            return;
        }
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    public final void timeTick() {
        if (timeView != null && stopwatch != null) {
            long seconds = stopwatch.getElapsedMillis() / 1000;
            timeView.setText(String.format(java.util.Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        }
        if (!dismissed) {
            handler.postAtTime(this, SystemClock.uptimeMillis() + 500);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dismiss(false, true);
        super.onDismiss(dialog);
    }

    @Override
    public void run() {
        timeTick();
    }
}
