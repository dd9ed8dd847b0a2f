package com.qualezo.lib;

import android.view.View;

import com.qualezo.lib.ui.main.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens and closes a screen part through a spring that runs from 0 (closed) to 1 (open). Listeners
 * hear when an opening is prepared and starts, every step of the spring, and when the part has
 * settled open or closed. {@link #focusView} is the view that takes the keyboard while open; a
 * listener sets it while preparing.
 */
public class TransitionController implements SpringListener {
    public final Spring spring;
    public final List<Listener> listeners = new ArrayList<>();
    public View focusView;
    /** Whether the part is open or opening. */
    public boolean open;

    public TransitionController() {
        spring = App.app.createSpring();
        spring.addListener(this);
    }

    /** Opens the part, through the spring when animated, otherwise at once. */
    public void open(boolean animated) {
        if (open) {
            return;
        }
        open = true;
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onPrepare(this);
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onOpenStarted(this);
        }
        moveTo(1, animated);
    }

    /** Closes the part, through the spring when animated, otherwise at once. */
    public void close(boolean animated) {
        if (!open) {
            return;
        }
        open = false;
        moveTo(0, animated);
    }

    public final void moveTo(double end, boolean animated) {
        if (animated) {
            spring.setEndValue(end);
        }
        else {
            spring.setCurrentValue(end, true);
            settle();
        }
    }

    /** The spring position, 0 closed to 1 open. */
    public double getProgress() {
        return spring.getCurrentValue();
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        double progress = spring.getCurrentValue();
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onProgress(this, progress, spring);
        }
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        settle();
    }

    /** Tells the listeners that the part has settled where it was heading. */
    public final void settle() {
        double progress = spring.getCurrentValue();
        if (open && progress == 1) {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onOpened(this);
            }
        }
        else if (!open && progress == 0) {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onClosed(this);
            }
        }
    }

    @Override
    public String toString() {
        return "TransitionController[open=" + open + ", progress=" + spring.getCurrentValue() + "]";
    }

    public interface Listener {
        /** Before an opening starts; the place to set {@link TransitionController#focusView}. */
        void onPrepare(TransitionController transition);

        void onOpenStarted(TransitionController transition);

        void onOpened(TransitionController transition);

        void onClosed(TransitionController transition);

        /** Every spring step; progress runs from 0 (closed) to 1 (open). */
        void onProgress(TransitionController transition, double progress, Spring spring);
    }
}
