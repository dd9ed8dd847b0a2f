package com.qualezo.lib.ui.settings.sections;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qualezo.lib.BasePreference;
import com.qualezo.lib.PreferenceScreen;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Drives settings screens in tests: opens a screen from an intent and finds and taps its rows. */
public final class SettingsScreens {
    private SettingsScreens() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the intent names, as the app does, and lets it settle. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    /** The intent the screen started last, opened as the next screen. */
    public static <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return open(type, next);
    }

    /** The first visible row of the given type. */
    public static <R extends BasePreference<?>> R row(PreferenceScreen screen, Class<R> type) {
        for (BasePreference<?> row : screen.getRows()) {
            if (type.isInstance(row) && row.visible) {
                return type.cast(row);
            }
        }
        throw new AssertionError("no visible row " + type.getSimpleName());
    }

    /** Scrolls the row into the list, so the list binds its view, and taps it. */
    public static void tap(PreferenceScreen screen, BasePreference<?> row) {
        int position = 0;
        for (BasePreference<?> each : screen.getRows()) {
            if (each == row) {
                break;
            }
            if (each.visible) {
                position++;
            }
        }
        RecyclerView list = screen.list.recyclerView;
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row not in the list: " + row.getClass().getSimpleName());
        }
        holder.itemView.performClick();
        idle();
    }

    /** The dialog on screen now. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shows");
        }
        return dialog;
    }
}
