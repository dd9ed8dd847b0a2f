package com.qualezo.lib;

import android.widget.ImageView;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.util.ViewUtil;

import java.lang.ref.WeakReference;

/**
 * The views of one quick-contacts row (photo, name, number, detail line, message-history icon)
 * and the photo load running for it.
 */
public class ContactViewHolder {

    public final ThemedActivity activity;
    public final ViewWrapper rowView;
    public final ImageView photoView;
    /** The photo view under the name the photo load uses. */
    public final ImageView imageView;
    public final TextView nameView;
    public final BaseTextView numberView;
    public final BaseTextView detailView;
    public final BaseImageView historyIcon;
    /** The photo load of this row; weak, so a finished load is not kept. */
    public WeakReference<ThumbnailLoadTask> taskRef;

    public ContactViewHolder(ThemedActivity activity, ViewWrapper rowView) {
        this.activity = activity;
        this.rowView = rowView;
        this.photoView = ViewUtil.findView(rowView, R.id.quickcontact_photo);
        this.imageView = photoView;
        this.nameView = ViewUtil.findView(rowView, R.id.quickcontact_name);
        this.numberView = ViewUtil.findView(rowView, R.id.quickcontact_number);
        this.detailView = ViewUtil.findView(rowView, R.id.quickcontact_detail);
        this.historyIcon = ViewUtil.findView(rowView, R.id.quickcontact_history);
    }

    /** The photo load of this row, or null when none runs. */
    public ThumbnailLoadTask getTask() {
        return taskRef == null ? null : taskRef.get();
    }

    public ThumbnailLoadTask getLoadTask() {
        return getTask();
    }
}
