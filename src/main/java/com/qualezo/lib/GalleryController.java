package com.qualezo.lib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseViewPager;
import com.qualezo.lib.ui.convo.gallery.GalleryActivity;

/**
 * The full-screen gallery of a conversation: one page per media message, opened at the message
 * that was tapped. Only the page in view plays; the shown message is kept over re-creation.
 */
public class GalleryController implements GalleryManager, ViewPager.OnPageChangeListener {
    public static final String STATE_MESSAGE_ID = "galleryMsgId";

    public final GalleryActivity activity;
    public final PanelContext host;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public BaseViewPager pager;
    public MediaPagerAdapter adapter;
    public long convoId = -1;
    /** The message whose page is in view. */
    public long messageId = -1;
    public boolean released;

    public GalleryController(GalleryActivity activity) {
        this.activity = activity;
        this.host = new PanelContext(activity);
    }

    @Override
    public PanelContext getHost() {
        return host;
    }

    public void attach(ViewFactory root) {
        pager = (BaseViewPager) root.findViewById(R.id.pager);
        adapter = new MediaPagerAdapter(this, pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
    }

    /** Reads the conversation's media in the background, then shows the wanted message's page. */
    public void load(Bundle state, long convoId, long msgId) {
        this.convoId = convoId;
        this.messageId = state != null ? state.getLong(STATE_MESSAGE_ID, msgId) : msgId;
        MessageDatabase database = MessageDatabase.getInstance();
        database.handler.post(() -> {
            // the conversation's picture and video messages, oldest first, _id in column 0
            IdCursorWrapper cursor = new IdCursorWrapper(database.getPartRecord(convoId));
            mainHandler.post(() -> show(cursor));
        });
    }

    public final void show(IdCursorWrapper cursor) {
        if (released) {
            cursor.close();
            return;
        }
        adapter.swapCursor(cursor);
        int position = positionOf(cursor, messageId);
        pager.setCurrentItem(Math.max(position, 0), false);
    }

    /** The cursor row of the message, or -1. */
    public static int positionOf(IdCursorWrapper cursor, long messageId) {
        for (int i = 0; i < cursor.getCount(); i++) {
            if (cursor.moveToPosition(i) && cursor.getId() == messageId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onPageSelected(int position) {
        for (MediaMessageView page : adapter.items) {
            page.setPlaying(false);
        }
        MediaMessageView page = adapter.getPage(position);
        if (page != null) {
            page.setPlaying(true);
            messageId = page.messageId;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void saveState(Bundle outState) {
        outState.putLong(STATE_MESSAGE_ID, messageId);
    }

    /** Stops every page's playback and closes the cursor. */
    public void release() {
        released = true;
        if (adapter != null) {
            adapter.destroyAll();
            if (adapter.cursor != null) {
                adapter.cursor.close();
            }
        }
    }
}
