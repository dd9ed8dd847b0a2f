package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of the presenters and controllers that run a part of a screen: it holds the context they
 * were made with and the view they present. Subclasses keep their view in one of the three view
 * fields; {@link #getViewWrapper()} returns whichever is set.
 */
public class BasePresenter {

    public final Context context;
    /** The themed screen this presenter runs in; null when it was made with another context. */
    public final ThemedActivity activity;
    public ViewWrapper view;
    public ViewWrapper contentView;
    public ViewWrapper rootView;
    /** This presenter's loaders by id (see {@link #getLoaderManager()}). */
    public final Map<Integer, Object> loaderStore = new HashMap<>();
    public LoaderManager loaderManager;

    public BasePresenter(Context context) {
        this.context = context;
        this.activity = findThemedActivity(context);
    }

    /** The themed activity behind a context, looking through context wrappers; null if there is none. */
    public static ThemedActivity findThemedActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof ThemedActivity) {
                return (ThemedActivity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** The screen hosting this presenter, for dialogs and launches; null outside a themed activity. */
    public ThemedActivity getHost() {
        return activity;
    }

    /**
     * The loaders of this presenter. They start, stop and end with the hosting activity (or run at
     * once when there is none).
     */
    public LoaderManager getLoaderManager() {
        if (loaderManager == null) {
            Activity host = getActivity();
            loaderManager = new LoaderManagerImpl(host != null ? host : this, loaderStore);
        }
        return loaderManager;
    }

    public Context getContext() {
        return context;
    }

    /** The activity this presenter runs in, found through any context wrappers; null if there is none. */
    public Activity getActivity() {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public ViewWrapper getViewWrapper() {
        if (view != null) {
            return view;
        }
        return contentView != null ? contentView : rootView;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    public Drawable getDrawable(int resId) {
        return context.getDrawable(resId);
    }

    /** A dimension resource in whole pixels. */
    public int getDimensionSize(int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[view=" + getViewWrapper() + "]";
    }
}
