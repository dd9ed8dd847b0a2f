package com.qualezo.lib;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The search panel over the conversation list. It opens and closes through a
 * {@link TransitionController} (spring from 0 hidden to 1 shown) and tells its listeners when the
 * search is shown, fully open (committed), on every transition step, and once it has closed
 * (cleared). Whoever starts closing tells the listeners {@code onSearchHidden} first and then calls
 * {@link #hide}. {@link #scope} is the search scope chosen in the panel; when it equals
 * {@link #mode} the panel only overlays the list and keeps nothing on recreation.
 */
public class SearchPanel implements TransitionController.Listener {
    /** The scope of a panel that only overlays the list. */
    public static final int MODE_OVERLAY = 0;

    public final TransitionController transition = new TransitionController();
    public final Spring spring = transition.spring;
    public final List<Listener> listeners = new ArrayList<>();
    public final Scope scope = new Scope();
    public int mode = MODE_OVERLAY;
    /** The view holding the keyboard while the panel is open; null once the keyboard is put away. */
    public View focusedView;

    public SearchPanel() {
        transition.listeners.add(this);
    }

    public void show(boolean animated) {
        transition.open(animated);
    }

    public void hide(boolean animated) {
        transition.close(animated);
    }

    public boolean isShown() {
        return transition.open;
    }

    @Override
    public void onPrepare(TransitionController transition) {
    }

    @Override
    public void onOpenStarted(TransitionController transition) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onSearchShown(this);
        }
    }

    @Override
    public void onOpened(TransitionController transition) {
        focusedView = transition.focusView;
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onSearchCommitted(this);
        }
    }

    @Override
    public void onClosed(TransitionController transition) {
        focusedView = null;
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onSearchCleared(this);
        }
    }

    @Override
    public void onProgress(TransitionController transition, double progress, Spring spring) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onSearchTransition(this, progress, spring);
        }
    }

    @Override
    public String toString() {
        return "SearchPanel[scope=" + scope.current + ", mode=" + mode + ", " + transition + "]";
    }

    /** The search scope picked in the panel. */
    public static class Scope {
        public int current = MODE_OVERLAY;

        public void set(int scope) {
            current = scope;
        }
    }

    public interface Listener {
        void onSearchShown(SearchPanel panel);

        void onSearchCommitted(SearchPanel panel);

        void onSearchHidden(SearchPanel panel);

        void onSearchCleared(SearchPanel panel);

        void onSearchTransition(SearchPanel panel, double progress, Spring spring);
    }

    /** A listener that reacts to some of the panel's events; the others pass by. */
    public abstract static class PanelListener implements Listener {
        @Override
        public void onSearchShown(SearchPanel panel) {
        }

        @Override
        public void onSearchCommitted(SearchPanel panel) {
        }

        @Override
        public void onSearchHidden(SearchPanel panel) {
        }

        @Override
        public void onSearchCleared(SearchPanel panel) {
        }

        @Override
        public void onSearchTransition(SearchPanel panel, double progress, Spring spring) {
        }
    }
}
