package com.qualezo.lib;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseFrameLayout;
import com.qualezo.lib.ui.common.base.BaseRecyclerView;
import com.qualezo.lib.ui.common.pick.contacts.PickContactsActivity;
import com.qualezo.lib.ui.common.plus.camera.CameraPreview;
import com.qualezo.lib.ui.common.plus.giphy.GiphyActivity;

import com.qualezo.lib.ui.common.sendarea.PlusPanelButton;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

import java.util.Calendar;

/**
 * Lays out the conversation screen around the plus panel: the panel opens below the send area in
 * place of the keyboard (taking the keyboard's last height), closes again when the keyboard comes
 * back, and may be maximized to the whole content height. Each change of the panel's state is
 * posted on the bus as a {@link PanelState}.
 */
public class ViewMeasureController extends LayoutInsetsController implements PanelConfig {

    /** The panel's state as posted on the bus. */
    public enum PanelState {
        Closed, Open, Maximized
    }

    /** Whether the screen's orientation is held while the panel is maximized. */
    public enum OrientationLock {
        LockOff, LockOnWhenMaximized
    }

    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPEN = 1;
    public static final int STATE_MAXIMIZED = 2;

    /** Panel height used until the keyboard has been seen once. */
    public static final int DEFAULT_PANEL_HEIGHT_DP = 260;

    public final HostActivity activity;
    public final ConversationController host;
    public final SendAreaPresenter sendArea;
    public final AttachmentPicker attachmentPicker;
    public ViewWrapper root;
    public ViewFactory content;
    public ViewFactory controlledHeightContent;
    public ViewFactory plusPanelContainer;
    public AttachmentPanel attachmentPanel;
    public GalleryPanel galleryPanel;
    public AttachmentPanel extrasPanel;
    public SchedulePage schedulePage;
    public EmojiGroupsPanel emojiPage;
    public BaseFrameLayout emojiPageView;
    /** The view whose overlay holds the emoji page's variant popup. */
    public ViewGroup popupAnchor;
    /** The page the plus panel shows (the gallery, camera, attach, schedule or emoji page), or null. */
    public Object currentPanel;
    public boolean panelOpen;
    public boolean panelActive;
    public boolean maximized;
    public boolean expanded;
    /** The last keyboard height seen in the window's bottom inset, or 0. */
    public int keyboardHeight;

    public ViewMeasureController(HostActivity activity, ConversationController host, SendAreaPresenter sendArea) {
        this.activity = activity;
        this.host = host;
        this.sendArea = sendArea;
        this.attachmentPicker = new AttachmentPicker(activity);
    }

    public int getState() {
        if (!panelOpen) {
            return STATE_CLOSED;
        }
        return maximized ? STATE_MAXIMIZED : STATE_OPEN;
    }

    public boolean isPanelVisible() {
        return plusPanelContainer != null && plusPanelContainer.getVisibility() == View.VISIBLE;
    }

    public boolean isMaximized() {
        return maximized;
    }

    /** Opens the plus panel in place of the keyboard, at the keyboard's height. */
    public void openPanel() {
        if (panelOpen) {
            return;
        }
        panelOpen = true;
        setPanelActive(true);
        if (root != null) {
            ViewUtil.hideKeyboard(activity, root.getView());
        }
        if (galleryPanel == null) {
            createPages();
        }
        galleryPanel.load();
        showPage(currentPanel);
        plusPanelContainer.getView().getLayoutParams().height = getPanelHeight();
        plusPanelContainer.getView().requestLayout();
        plusPanelContainer.setViewVisibleAnimated(true);
        App.getBus().post(PanelState.Open);
    }

    /**
     * Closes the panel (and leaves the maximized state). With showKeyboard the keyboard takes the
     * panel's place.
     */
    public void hidePanel(boolean showKeyboard) {
        boolean wasOpen = panelOpen;
        panelOpen = false;
        if (maximized) {
            setMaximized(false);
        }
        if (plusPanelContainer != null) {
            plusPanelContainer.setViewVisibleAnimated(false);
        }
        if (attachmentPanel != null) {
            attachmentPanel.onPause();
        }
        // No page is current while the panel is closed; it opens on the photo page again.
        currentPanel = null;
        setPanelActive(false);
        if (showKeyboard) {
            sendArea.showKeyboard();
        }
        if (wasOpen) {
            App.getBus().post(PanelState.Closed);
        }
    }

    /**
     * Builds the panel's pages the first time it opens: the photo grid, the in-app camera
     * (attachmentPanel), the capture and pick buttons (extrasPanel) and the schedule page, each
     * behind its tab; the GIF tab starts the GIF picker and the emoji tab builds the emoji page.
     * Picks come back in onActivityResult.
     */
    public void createPages() {
        View panel = LayoutInflater.from(activity).inflate(R.layout.pluspanel, (ViewGroup) plusPanelContainer.getView(), true);
        galleryPanel = new GalleryPanel(activity, this, (BaseRecyclerView) panel.findViewById(R.id.pluspanel_gallery),
                new GalleryPreview((ImageView) panel.findViewById(R.id.pluspanel_gallery_preview)));
        BaseFrameLayout cameraPage = (BaseFrameLayout) panel.findViewById(R.id.pluspanel_camera);
        CameraScreen camera = new CameraScreen(activity, CameraManager.instance);
        camera.preview = (CameraPreview) panel.findViewById(R.id.pluspanel_camera_preview);
        camera.preview.setup(camera, ViewUtil.getScreenSize(activity));
        camera.preview.setCameraTapFocusRegion(new FocusIndicator(cameraPage));
        cameraPage.setForegroundDrawingDelegate(camera.preview);
        camera.preview.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                camera.preview.startTapFocus((int) event.getX(), (int) event.getY());
            }
            return true;
        });
        panel.findViewById(R.id.pluspanel_camera_shutter).setOnClickListener(v -> camera.takePicture(picture -> {
            if (picture != null) {
                // The picture stands where a camera app's capture would, so it is attached the same way.
                onActivityResult(203, Activity.RESULT_OK, null);
            }
        }));
        attachmentPanel = new AttachmentPanel(activity, cameraPage);
        attachmentPanel.camera = camera;
        extrasPanel = new AttachmentPanel(activity, panel.findViewById(R.id.pluspanel_attach));
        schedulePage = new SchedulePage(activity, this, panel.findViewById(R.id.pluspanel_schedule));
        emojiPageView = (BaseFrameLayout) panel.findViewById(R.id.pluspanel_emojis);
        popupAnchor = (ViewGroup) panel;

        panel.findViewById(R.id.pluspanel_tab_photos).setOnClickListener(v -> showPage(galleryPanel));
        panel.findViewById(R.id.pluspanel_tab_camera).setOnClickListener(v -> showPage(attachmentPanel));
        panel.findViewById(R.id.pluspanel_tab_attach).setOnClickListener(v -> showPage(extrasPanel));
        panel.findViewById(R.id.pluspanel_tab_schedule).setOnClickListener(v -> showPage(schedulePage));
        panel.findViewById(R.id.pluspanel_tab_emoji).setOnClickListener(v -> showPage(createEmojiPage()));
        panel.findViewById(R.id.pluspanel_tab_gif).setOnClickListener(v ->
                attachmentPicker.deliverResult(210, GiphyActivity.createIntent(activity)));
        panel.findViewById(R.id.pluspanel_take_photo).setOnClickListener(v ->
                attachmentPicker.deliverResult(203, attachmentPicker.createImageCaptureIntent()));
        panel.findViewById(R.id.pluspanel_record_video).setOnClickListener(v ->
                attachmentPicker.deliverResult(205, attachmentPicker.createVideoCaptureIntent()));
        panel.findViewById(R.id.pluspanel_pick_media).setOnClickListener(v ->
                attachmentPicker.deliverResult(211, attachmentPicker.createPickIntent()));
        panel.findViewById(R.id.pluspanel_pick_sound).setOnClickListener(v ->
                attachmentPicker.deliverResult(206, new Intent(RingtoneManager.ACTION_RINGTONE_PICKER)));
        panel.findViewById(R.id.pluspanel_pick_contact).setOnClickListener(v ->
                attachmentPicker.deliverResult(209, PickContactsActivity.createPickContactsIntent(activity)));
        panel.findViewById(R.id.pluspanel_pick_file).setOnClickListener(v ->
                attachmentPicker.deliverResult(207, new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")));
    }

    /**
     * A new emoji page over the groups as they are now (the recents first), in place of the last
     * one; a swipe to the right on it goes back, as on the rest of the screen.
     */
    public EmojiGroupsPanel createEmojiPage() {
        if (emojiPage != null) {
            emojiPage.setTitleVisible(false);
            emojiPage.registerBus();
            emojiPageView.touchDispatcher = null;
            emojiPageView.removeOnLayoutChangeListener(emojiPage);
        }
        emojiPage = new EmojiGroupsPanel(activity, sendArea, this);
        WebViewClientHelper.Listener swipeBack = activity instanceof WebViewClientHelper.Listener
                ? (WebViewClientHelper.Listener) activity : new WebViewClientHelper.Listener() { };
        emojiPage.bind(emojiPageView, new WebViewClientHelper(activity, swipeBack, null));
        return emojiPage;
    }

    /** Shows one page of the panel (null: the photo grid); only the camera page runs the camera. */
    public void showPage(Object page) {
        currentPanel = page != null ? page : galleryPanel;
        if (emojiPage != null) {
            ViewUtil.setVisible(emojiPageView, currentPanel == emojiPage);
            emojiPage.onVisibilityChanged(currentPanel == emojiPage);
            emojiPage.setTitleVisible(currentPanel == emojiPage);
        }
        ViewUtil.setVisible(((ViewGroup) galleryPanel.preview.imageView.getParent()), currentPanel == galleryPanel);
        ViewUtil.setVisible(schedulePage.pageView, currentPanel == schedulePage);
        for (AttachmentPanel p : new AttachmentPanel[]{attachmentPanel, extrasPanel}) {
            if (p == currentPanel && panelOpen) {
                p.onResume(getContentHeight());
            }
            else {
                p.onPause();
                p.pageView.setVisibility(View.GONE);
            }
        }
    }

    /** Turns the plus button to its open or closed look. */
    public void setPanelActive(boolean active) {
        panelActive = active;
        PlusPanelButton button = sendArea.getPlusPanelButton();
        if (button == null) {
            return;
        }
        if (active) {
            button.expand();
        }
        else {
            button.collapse();
        }
    }

    /** A maximized panel takes the whole height of the content (it becomes fillHeightView). */
    public void setMaximized(boolean maximized) {
        if (this.maximized == maximized) {
            return;
        }
        this.maximized = maximized;
        fillHeightView = maximized && plusPanelContainer != null ? plusPanelContainer.getView() : null;
        if (controlledHeightContent != null) {
            controlledHeightContent.getView().requestLayout();
        }
        App.getBus().post(maximized ? PanelState.Maximized : panelOpen ? PanelState.Open : PanelState.Closed);
    }

    /** The height the plus panel gets: the keyboard's last height, or a default before that. */
    public int getPanelHeight() {
        return keyboardHeight > 0 ? keyboardHeight : DensityUtil.dpToPx(DEFAULT_PANEL_HEIGHT_DP);
    }

    /** The height a panel page has to show its content: all of the content when maximized. */
    public int getContentHeight() {
        if (maximized && content != null) {
            return content.getHeight();
        }
        return getPanelHeight();
    }

    /** The keyboard came up: an open panel gives way to it. */
    public void onSoftInputShown() {
        if (panelOpen) {
            hidePanel(false);
        }
    }

    /**
     * Pick and capture results of the plus panel (and recordings) go into the send text as
     * attachments; the panel closes afterwards.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || !attachmentPicker.isPickRequest(requestCode)) {
            return;
        }
        attachmentPicker.handleResult(requestCode, sendArea.getSendText(), data);
        if (panelOpen) {
            hidePanel(true);
        }
    }

    /** The message will go at this date: the send area shows its scheduled state. */
    public void setScheduledDate(Calendar date) {
        sendArea.getScheduler().setScheduledTime(date);
        hidePanel(true);
    }

    /** The window's bottom inset above the navigation is the keyboard; its height is kept. */
    @Override
    public void onInsetsChanged(Insets insets) {
        if (insets.bottom > 0) {
            keyboardHeight = insets.bottom;
            if (panelOpen) {
                onSoftInputShown();
            }
        }
    }


    /** Whether the panel sits at its start, the normal (not maximized) height. */
    @Override
    public boolean isAtStart() {
        return !maximized;
    }

    /** An expanded plus panel is the maximized one. */
    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setMaximized(expanded && panelOpen);
    }

    /** Lays the panel out again at its current height. */
    @Override
    public void refresh() {
        if (plusPanelContainer != null && panelOpen) {
            plusPanelContainer.getView().getLayoutParams().height = maximized ? -1 : getPanelHeight();
            plusPanelContainer.getView().requestLayout();
        }
    }
}
