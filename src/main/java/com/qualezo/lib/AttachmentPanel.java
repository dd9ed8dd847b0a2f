package com.qualezo.lib;

import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the conversation's plus panel (attachments, extras). The page takes the content
 * height the panel has when it comes into view; once destroyed it stays hidden. A page that shows
 * the in-app camera opens it while resumed and closes it otherwise.
 */
public class AttachmentPanel extends BasePresenter {
    public final View pageView;
    /** The page's in-app camera, or null for a page without one. */
    public CameraPanel camera;
    public boolean resumed;
    public boolean destroyed;

    public AttachmentPanel(ThemedActivity activity, View pageView) {
        super(activity);
        this.pageView = pageView;
    }

    /** The page comes into view at this height (the keyboard's, or the whole content when maximized). */
    public void onResume(int contentHeight) {
        if (destroyed) {
            return;
        }
        ViewGroup.LayoutParams params = pageView.getLayoutParams();
        if (params != null && params.height != contentHeight) {
            params.height = contentHeight;
            pageView.requestLayout();
        }
        pageView.setVisibility(View.VISIBLE);
        if (!resumed && camera != null) {
            camera.openCamera();
        }
        resumed = true;
    }

    public void onPause() {
        if (resumed && camera != null) {
            camera.closeCamera();
        }
        resumed = false;
    }

    /** The screen goes away: the page is hidden for good. */
    public void onDestroy() {
        onPause();
        destroyed = true;
        pageView.setVisibility(View.GONE);
    }
}
