/*
 * Records voice while a row is held down. ACTION_DOWN creates a new output file, starts a
 * MediaRecorder on it and schedules run, which shows a RecordingDialog anchored to the row after
 * 400 ms if still recording. ACTION_UP stops the recorder. If the stop worked and at least 400 ms
 * passed, the listener gets an Intent with the file's URI and audio/3gpp type; otherwise the file
 * is deleted and an error dialog appears. ACTION_CANCEL stops the recorder and deletes the file.
 * The recording flag ignores events that don't fit the current state.
 */
package com.qualezo.lib;

import android.content.Intent;
import android.graphics.Point;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder extends PanelPresenter implements Runnable {
    public MediaRecorder recorder;
    public File outputFile;
    public Handler handler;
    public RecordingDialog dialog;
    public boolean recording = false;

    public RecordingListener listener;

    public interface RecordingListener {
        void onRecorded(Intent i);
    }

    public VoiceRecorder(RecordingListener listener, ThemedActivity activity) {
        super(activity);
        this.listener = listener;
        this.handler = new Handler();
    }

    public void handleTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN && !recording) {
            // v must be a ViewWrapper, or the cast throws.
            ViewWrapper rowView = ((ViewWrapper) v);
            recording = true;

            // The dialog waits 400 ms, so it does not appear for a quick tap.
            handler.postDelayed(this, 400);

            Point anchor = ViewUtil.getLocationOnScreen(rowView);
            // Anchors the dialog at the row's top right corner on screen.
            anchor.offset(rowView.getWidth(), 0);
            dialog = new RecordingDialog();
            Fragment fragment = dialog;
            Bundle args = new Bundle();
            args.putParcelable("anchor", anchor);
            fragment.setArguments(args);


            outputFile = AppContext.get().newVoiceRecordingFile();
            // On the emulator no recorder is made, and finishRecording later reports failure, so
            // ACTION_UP always shows the error.
            if (!App.DEBUG_IS_ANDROID_EMULATOR) {
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(outputFile.getAbsolutePath());
                try {
                    recorder.prepare();
                } catch (IOException e) {
                    // a failed prepare makes start() throw below
                }
                RuntimeException recorderException = null;
                try {
                    recorder.start();
                } catch (RuntimeException e) {
                    recorderException = e;
                }
                // cancelRecording stops the recorder, whose stop throws because recording never
                // started, then releases it and deletes the file.
                if (recorderException != null) {
                    // The recording could not be started.
                    cancelRecording();
                }
            }

        } else if (action == MotionEvent.ACTION_CANCEL && recording) {
            cancelRecording();
        } else if (action == MotionEvent.ACTION_UP && recording) {
            recording = false;
            if (dialog.stopwatch != null) {
                dialog.stopwatch.getElapsedMillis();
            }
            // Success needs both a clean stop and a long enough hold.
            if (finishRecording()) {
                listener.onRecorded(new Intent().setDataAndType(
                        Uri.fromFile(outputFile), "audio/3gpp"));
            } else {
                if (!outputFile.delete()) {
                    // Nothing to be done about it... leave it around.
                }
                ErrorDialog errorDialog = new ErrorDialog(context);
                errorDialog.setMessage(R.string.plusPanel_captureAudio_hold);
                errorDialog.show();
            }
        }
    }

    @Override
    public void run() {
        // Skips showing when the press already ended, or when no dialog exists.
        if (recording && dialog != null) {
            dialog.show(getHost());
        }
    }

    public final void cancelRecording() {
        recording = false;
        finishRecording();
        if (!outputFile.delete()) {
            // Nothing to be done about it... leave it around.
        }
    }

    public final boolean finishRecording() {
        // Removes a pending run, so the dialog cannot appear after the recording ends.
        handler.removeCallbacks(this);
        // only dismiss a dialog that is attached
        if (dialog.isAdded()) {
            try {
                // An IllegalStateException from dismiss is swallowed, and the dialog is still
                // marked dismissed.
                dialog.dismiss(false, false);
            } catch (IllegalStateException e) {
            }
            dialog.dismissed = true;
        }
        boolean success = false;
        if (!App.DEBUG_IS_ANDROID_EMULATOR) {
            try {
                // stop throws a RuntimeException when no valid audio was recorded, as after a very
                // short press, and that counts as failure.
                recorder.stop();
                success = true;
            } catch (RuntimeException e) {
                success = false;
            } finally {
                // Always released and cleared, whether or not stop succeeded.
                recorder.release();
                recorder = null;
            }
        }

        // Example: a stop that worked after 350 ms still gives false. A missing stopwatch counts
        // as 0 ms, so it also gives false.
        return success && ((dialog.stopwatch == null ? 0 : dialog.stopwatch.getElapsedMillis()) >= 400);
    }
}
