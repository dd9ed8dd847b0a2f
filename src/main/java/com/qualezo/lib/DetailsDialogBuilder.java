/*
 * Collects a title and styled detail text, then inflates them as one details view added to the
 * parent container. Both show and showOrClear(false) reset the title and details, so one builder
 * can produce several sections in turn. Each method returns the builder for chaining, and
 * forEachIfEnabled lets an action append to it for each item.
 */
package com.qualezo.lib;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.util.ViewUtil;

import java.util.Iterator;

public class DetailsDialogBuilder {
    public final ViewFactory parent;
    public final Context context;
    public CharSequence title;
    public SpannableStringBuilder details = new SpannableStringBuilder();

    public DetailsDialogBuilder(ViewFactory dialogContainer) {
        parent = dialogContainer;
        context = dialogContainer.getContext();
    }

    public DetailsDialogBuilder setTitleRes(int resId) {
        title = context.getResources().getString(resId);
        return this;
    }

    public DetailsDialogBuilder appendDetails(CharSequence dialogDetails) {
        // A null part is skipped, so callers can pass optional details directly.
        if (dialogDetails != null) {
            details.append(dialogDetails);
        }
        return this;
    }

    public DetailsDialogBuilder showOrClear(boolean show) {
        if (show) {
            show();
        }
        else {
            title = null;
            details = new SpannableStringBuilder();
        }
        return this;
    }

    public DetailsDialogBuilder show() {
        // Each call adds a new child view, so showing twice yields two sections.
        ViewWrapper dialog = parent.inflate(R.layout.message_details_dialog_details);
        ((BaseTextView) ViewUtil.findView(dialog, com.smaato.soma.R.id.title)).setText(title);
        ((BaseTextView) ViewUtil.findView(dialog, R.id.details)).setText(details);

        parent.addChild(dialog);
        title = null;
        details = new SpannableStringBuilder();
        return this;
    }

    public <T> DetailsDialogBuilder forEachIfEnabled(boolean enabled, Iterator<T> list, ItemAction<T> action) {
        // With enabled false, the iterator is not advanced at all.
        if (enabled) {
            while (list.hasNext()) {
                action.apply(this, list.next());
            }
        }
        return this;
    }

    public interface ItemAction<T> {
        void apply(DetailsDialogBuilder dialog, T item);
    }
}
