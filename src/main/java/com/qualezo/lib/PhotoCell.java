package com.qualezo.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.qualezo.lib.ui.common.base.BaseImageView;

/**
 * One photo cell of the plus-panel gallery and of a conversation's photo grid. It remembers what
 * it currently shows ({@link #key} or {@link #path}), so that a late thumbnail for an earlier item
 * is not drawn, and passes clicks on to {@link #clickListener} with its adapter position. The
 * adapters hide {@link #view} as a thumbnail arrives and then set the thumbnail; the cell's view is
 * its image view, so setting a picture shows the cell again, the picture in place of the placeholder.
 */
public class PhotoCell extends BasePresenter implements View.OnClickListener, View.OnLongClickListener {

    /** Told of clicks on a cell. */
    public interface CellClickListener {
        void onCellClick(PhotoCell cell, int position);

        boolean onCellLongClick(PhotoCell cell, int position);
    }

    public BaseImageView image;
    public BaseImageView imageView;
    public ComponentViewHolder<PhotoCell> holder;
    public Object key;
    public Object path;
    public int position = -1;
    public CellClickListener clickListener;
    /** Drawn over the image (the "marked" badge), once created by the adapter. */
    public CellOverlayDrawable overlay;

    public PhotoCell(Context context) {
        super(context);
    }

    /** The image view, whichever adapter filled it in. */
    public final BaseImageView getImageView() {
        return image != null ? image : imageView;
    }

    /** Shows the drawable, with the overlay on top when there is one. */
    public void setImage(Drawable drawable) {
        BaseImageView target = getImageView();
        if (target == null) {
            return;
        }
        target.setViewVisible(true);
        if (overlay != null && drawable != null) {
            target.setImageDrawable(new LayerDrawable(new Drawable[]{drawable, overlay}));
        } else {
            target.setImageDrawable(drawable);
        }
    }

    /** Shows the drawable as it is. */
    public void setDrawable(Drawable drawable) {
        BaseImageView target = getImageView();
        if (target != null) {
            target.setViewVisible(true);
            target.setImageDrawable(drawable);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onCellClick(this, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return clickListener != null && clickListener.onCellLongClick(this, position);
    }
}
