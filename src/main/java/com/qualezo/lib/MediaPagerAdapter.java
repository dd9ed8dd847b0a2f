/*
 * Feeds a view pager with one MediaMessageView page per row of an id cursor. instantiatePage
 * builds and registers each page, destroyItem removes and releases it, and the items list holds
 * the live pages that getPage and destroyAll walk. swapCursor takes a snapshot of the message ids
 * in cursor order that getItemPosition uses to keep or drop pages after the data changes.
 */
package com.qualezo.lib;

import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaPagerAdapter extends ViewPagerAdapter {
    /**
     * Message ids in cursor order, read by getItemPosition.
     */
    public long[] itemIds;
    public IdCursorWrapper cursor;
    public List<MediaMessageView> items = new ArrayList<MediaMessageView>();
    public GalleryManager manager;
    public BaseViewPager pager;

    public MediaPagerAdapter(GalleryManager manager, BaseViewPager pager) {
        this.manager = manager;
        this.pager = pager;
    }

    public void swapCursor(IdCursorWrapper cursor) {
        // Ids are collected only when a previous cursor is being replaced; that old cursor is
        // closed first.
        if (this.cursor != null) {
            this.cursor.close();
            this.itemIds = new long[cursor.getCount()];
            // Rewinds to before the first row so stepping the rows starts at row 0, and rewinds
            // again afterwards.
            cursor.moveToPosition(-1);
            int i = 0;
            // steps the underlying cursor directly while collecting the ids
            while (cursor.cursor.moveToNext()) {
                this.itemIds[i++] = cursor.getId();
            }
            cursor.moveToPosition(-1);
        }
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        MediaMessageView item = (MediaMessageView) obj;
        viewGroup.removeView(item.getPageView().getView());
        this.items.remove(item);
        item.release();
    }

    @Override
    public int getCount() {
        if (this.cursor == null) {
            return 0;
        }
        return this.cursor.getCount();
    }

    @Override
    public int getItemPosition(Object obj) {
        MediaMessageView item = (MediaMessageView) obj;
        for (int i = 0; i < this.itemIds.length; i++) {
            if (this.itemIds[i] == item.messageId) {
                return i;
            }
        }
        // -2 is PagerAdapter.POSITION_NONE, so a page whose message id is not in the snapshot is
        // removed by the pager.
        return -2;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == ((MediaMessageView) obj).getPageView();
    }

    public MediaMessageView getPage(int i) {
        if (this.cursor != null) {
            // Moves the cursor to row i, then looks for a live page with that row's message id;
            // null when no cursor is set or that page is not instantiated.
            this.cursor.cursor.moveToPosition(i);
            Iterator<MediaMessageView> it = this.items.iterator();
            while (it.hasNext()) {
                MediaMessageView next = it.next();
                if (next.messageId == this.cursor.getId()) {
                    return next;
                }
            }
        }
        return null;
    }

    public void destroyAll() {
        Iterator<MediaMessageView> it = this.items.iterator();
        while (it.hasNext()) {
            // Releases every live page.
            it.next().release();
        }
    }

    @Override
    public Object instantiatePage(ViewFactory viewFactory, int i) {
        this.cursor.cursor.moveToPosition(i);
        // The page learns whether it is the pager's current item and gets the id of row i, read
        // after the cursor moves there.
        MediaMessageView mediaMessageView = new MediaMessageView(this.manager.getHost(), i == this.pager.getCurrentItem(), this.cursor.getId());
        mediaMessageView.onViewCreated(this.pager.inflateChild(R.layout.gallery_media_image_or_video));
        // Registered so getPage and destroyAll can find it; destroyItem removes it again.
        this.items.add(mediaMessageView);
        viewFactory.addView(mediaMessageView.getPageView().getView(), mediaMessageView.getPageView().getLayoutParams());
        return mediaMessageView;
    }

}
