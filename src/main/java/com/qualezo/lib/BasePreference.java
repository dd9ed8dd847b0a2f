package com.qualezo.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cung.gintext.hollow.R;

/**
 * One row of a settings list, backed by an optional value of type T. The row inflates its layout
 * (a title, a summary and a holder for a value widget), shows its title and summary, and hands a tap
 * to its result listener. Subclasses fill the value widget in {@link #bindView}.
 */
public class BasePreference<T> implements View.OnClickListener {
    /** The screen that lists this row; host, screen and context all name it. */
    public final ThemedActivity host;
    public final ThemedActivity screen;
    public final ThemedActivity context;
    /** The same screen, under the name some rows use. */
    public final ThemedActivity activity;
    /** The backing value; pref, value and setting name the same object. */
    public T pref;
    public T value;
    public T setting;
    public CharSequence title = "";
    public CharSequence summary = "";
    public int layoutId = R.layout.settings_base_preference;
    /** A layout that, when set, replaces layoutId (some rows name it so). */
    public int layoutResId;
    public boolean visible = true;
    public boolean enabled = true;
    public ResultListener2 resultListener;
    public View view;

    public BasePreference(ThemedActivity screen, T pref) {
        this.host = screen;
        this.screen = screen;
        this.context = screen;
        this.activity = screen;
        this.pref = pref;
        this.value = pref;
        this.setting = pref;
    }

    public BasePreference(ThemedActivity screen) {
        this(screen, null);
    }

    public final String getString(int resId) {
        return resId == 0 ? "" : screen.getString(resId);
    }

    public final String getString(int resId, Object... args) {
        return screen.getString(resId, args);
    }

    public final Context asContext() {
        return screen;
    }

    public final Context getActivityContext() {
        return screen;
    }

    public void setTitle(CharSequence title) {
        this.title = title == null ? "" : title;
    }

    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public final void setTitleRes(int resId) {
        setTitle(resId);
    }

    public final void setTitleResource(int resId) {
        setTitle(resId);
    }

    public void setSummary(CharSequence summary) {
        this.summary = summary == null ? "" : summary;
    }

    public void setSummary(int resId) {
        setSummary(getString(resId));
    }

    public final void setSummaryRes(int resId) {
        setSummary(resId);
    }

    public final void setSummaryResource(int resId) {
        setSummary(resId);
    }

    public final void setResultListener(ResultListener2 listener) {
        this.resultListener = listener;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Rows shown above the list instead of in it. */
    public boolean isHeader() {
        return false;
    }

    /** Rows shown below the list instead of in it. */
    public boolean isFooter() {
        return false;
    }

    /** Each row is its own view type (see RowAdapter). */
    public int getViewType() {
        return hashCode();
    }

    /**
     * Inflates the row and binds it once: a header row is never bound by the list, and a row whose
     * summary refresh writes its value widget needs that widget made before the list's first bind.
     */
    public View createView(ViewGroup parent) {
        View created = LayoutInflater.from(screen).inflate(layoutResId != 0 ? layoutResId : layoutId, parent, false);
        created.setOnClickListener(this);
        bind(created);
        return created;
    }

    /** Called before every bind; refreshes the summary from the value. */
    public void prepare() {
        updateSummary();
    }

    /** Writes title, summary and enabled state into the row's views. */
    public void updateState() {
        if (view == null) {
            return;
        }
        TextView titleView = view.findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setText(title);
        }
        TextView summaryView = view.findViewById(android.R.id.summary);
        if (summaryView != null) {
            CharSequence shown = warning != null && warning.length() > 0 ? warning : summary;
            summaryView.setText(shown);
            summaryView.setVisibility(toVisibility(shown != null && shown.length() > 0));
        }
        view.setEnabled(enabled);
    }

    /** The row's own widgets come first, so a summary refresh can write into them. */
    public final void bind(View view) {
        this.view = view;
        bindView(view);
        prepare();
        updateState();
    }

    /** Fills the row's own widgets through {@link #onBindView}; the base row has none. */
    public void bindView(View view) {
        onBindView(view);
    }

    /** Recomputes the summary from the value; the base keeps the one set. */
    public void updateSummary() {
        this.summary = summary == null ? "" : summary;
    }

    public void refreshSummary() {
        updateSummary();
        updateState();
    }

    public void refreshState() {
        updateState();
    }

    /** Called on each list refresh. */
    public void update() {
        updateSummary();
    }

    @Override
    public void onClick(View clicked) {
        if (enabled && resultListener != null) {
            resultListener.onResult(this);
        }
    }

    public static int toVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    /**
     * The single child of the holder with id holderId, inflating layoutId into it when it is empty.
     */
    public final View findOrInflate(View row, int holderId, int layoutId) {
        ViewGroup holder = row.findViewById(holderId);
        if (holder.getChildCount() == 0) {
            LayoutInflater.from(screen).inflate(layoutId, holder, true);
        }
        return holder.getChildAt(0);
    }

    public final View findOrInflateView(View row, int holderId, int layoutId) {
        return findOrInflate(row, holderId, layoutId);
    }

    public final View inflateValueView(View row, int holderId, int layoutId) {
        return findOrInflate(row, holderId, layoutId);
    }

    public final View inflateInto(View row, int holderId, int layoutId) {
        return findOrInflate(row, holderId, layoutId);
    }

    /** Puts a widget into the row's value holder, replacing what was there. */
    public final void setWidget(View row, View widget) {
        ViewGroup holder = row.findViewById(R.id.title_row_holder);
        holder.removeAllViews();
        holder.addView(widget);
    }

    /** A warning (such as a settings conflict) shown instead of the summary while not empty. */
    public CharSequence warning = "";

    /** Hook for the row's own widgets, run by {@link #bindView}; the base row only keeps the view. */
    public void onBindView(View view) {
        this.view = view;
    }

    public final void setListener(ResultListener2 listener) {
        setResultListener(listener);
    }

    public final void addResultListener(ResultListener2 listener) {
        setResultListener(listener);
    }

    public final CharSequence getText(int resId) {
        return screen.getText(resId);
    }

    public final void setSummaryResId(int resId) {
        setSummary(resId);
    }

    public final View addValueView(View row, int holderId, int layoutId) {
        return findOrInflate(row, holderId, layoutId);
    }

    public final View inflateWidget(View row, int holderId, int layoutId) {
        return findOrInflate(row, holderId, layoutId);
    }

    /** Whether the row applies at all on this screen; rows such as a reset button may say no. */
    public boolean isAvailable() {
        return visible;
    }

    /** Shows or hides the bound row as {@link #visible} says. */
    public void updateVisibility() {
        if (view != null) {
            view.setVisibility(toVisibility(visible));
        }
    }
}
