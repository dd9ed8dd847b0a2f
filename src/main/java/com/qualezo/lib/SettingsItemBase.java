package com.qualezo.lib;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A settings row that opens another screen: a tap first runs {@link #onClick} (subclasses may add to
 * the row there), then starts the intent from {@link #getIntent}. Subclasses set {@link #intent} in
 * their constructor or build it on demand by overriding getIntent.
 */
public class SettingsItemBase extends BasePreference<Object> {
    public final ThemedActivity activity;
    /** The screen to open; launchIntent is the same slot under the name some rows use. */
    public Intent intent;
    public Intent launchIntent;

    public SettingsItemBase(ThemedActivity activity) {
        super(activity, null);
        this.activity = activity;
    }

    /** The intent to start on a tap; null opens nothing. */
    public Intent getIntent() {
        return intent != null ? intent : launchIntent;
    }

    @Override
    public View createView(ViewGroup parent) {
        View created = super.createView(parent);
        created.setOnClickListener(v -> {
            onClick(v);
            Intent target = getIntent();
            if (enabled && target != null) {
                activity.startActivity(target);
            }
        });
        return created;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        onBindView(view);
    }

    /**
     * Hook for rows that show a value beside the title; by default the value holder shows only
     * while it holds a widget.
     */
    public void onBindView(View view) {
        ViewGroup holder = view.findViewById(com.cung.gintext.hollow.R.id.title_row_holder);
        holder.setVisibility(toVisibility(holder.getChildCount() > 0));
    }
}
