/*
 * Drives text selection inside one BaseTextView: it keeps the selected range, paints it with a
 * TextSelectionHighlightSpan, positions two handles and a MiniMenu, and handles Select all and
 * Copy. attach registers with the app bus and resets. The first valid setSelection attaches a
 * PreDrawWatcher so updatePositions runs before draws. clearSelection detaches the watcher,
 * dismisses the handle popups and resets all four range fields to -1. Selections are clamped to
 * bounds taken from a span passed to rememberSpan, or to the whole text when none is set.
 */
package com.qualezo.lib;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.Spannable;
import android.view.Gravity;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.ui.convo.textselection.TextSelectionHighlightSpan;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

public class TextSelectionController extends BasePresenter implements MiniMenu.MiniMenuCallback, PreDrawWatcher.PositionListener, ErrorDialog.Listener {

    public SelectionHost host;
    public TextSelectorHandle startHandle;
    public TextSelectorHandle endHandle;
    public MiniMenu popup;
    public MenuItemView selectAllMenu;
    /**
     * True from the first valid setSelection until clearSelection. While true, the pre-draw
     * watcher is attached.
     */
    public boolean active = false;
    public PreDrawWatcher preDrawListener;
    /**
     * Current selection range in characters, -1 when there is none.
     */
    public int selStart = -1;
    public int selEnd = -1;
    /**
     * Bounds from the remembered span, -1 when none is set; every selection is clamped into them.
     */
    public int prevSelStart = -1;
    public int prevSelEnd = -1;
    public BaseTextView textView;

    /** The screen the selection is made in; its handles and menu open in it. */
    public final ThemedActivity activity;

    public TextSelectionController(ThemedActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /** Pairs with attach: a selection ends and the bus lets go of this controller. */
    public void detach() {
        if (textView != null) {
            clearSelection();
        }
        App.getBus().unregister(this);
    }

    public final Spannable getSpannable() {
        return ((Spannable) textView.getText());
    }

    /**
     * Subtracts the text view's screen origin. For example, point (300, 500) over a view at (100,
     * 400) becomes (200, 100).
     */
    public Point toLocalPoint(Point pointRel) {
        Point containerOffs = ViewUtil.getLocationOnScreen(textView);
        return new Point(pointRel.x - containerOffs.x, pointRel.y - containerOffs.y);
    }

    /**
     * Shows the dialog at the top of the menu's screen bounds, on its right edge in LTR or left
     * edge in RTL, shifted by the host's offset for that side.
     */
    @Override
    public void accept(Object o) {
        ErrorDialog v = (ErrorDialog) o;
        Rect popupRect = ViewUtil.getScreenBounds(popup.menuView);

        boolean rtl = host.isRtlLayout();
        int gravity = Gravity.TOP | (rtl ? Gravity.LEFT : Gravity.RIGHT);
        int x = rtl ? popupRect.left : popupRect.right;
        v.showAt(gravity, x + host.getOffsetFor(rtl), popupRect.top);
    }

    /**
     * Registered as a position listener on the PreDrawWatcher. It shifts the menu by how far its
     * anchor rect has moved from anchorBounds, e.g. anchor left 120 against bounds left 100 gives
     * translationX 20.
     */
    @Override
    public void updatePositions(int x, int y) {
        if (popup.menuView != null) {
            Rect rect = popup.getAnchorRect();
            popup.menuView.setTranslationX(rect.left - popup.anchorBounds.left);
            popup.menuView.setTranslationY(rect.top - popup.anchorBounds.top);
        }

        startHandle.updatePopup();
        endHandle.updatePopup();
    }

    @Override
    public int getOffset(boolean rightSide) {
        return host.getOffsetFor(rightSide);
    }

    /**
     * Clamps the request into the bounds: with bounds 5..20, a request of 2..30 becomes 5..20. A
     * -1 on either side, or start after end, clears everything instead; start equal to end is kept
     * as an empty range.
     */
    public void setSelection(int start, int end) {
        int startBound = getSelectionStart();
        if (start != -1 && start < startBound) {
            start = startBound;
        }
        int endBound = getSelectionEnd();
        if (end != -1 && end > endBound) {
            end = endBound;
        }
        if (start == -1 || end == -1 || start > end) {
            clearSelection();
            return;
        }
        selStart = start;
        selEnd = end;

        final int oldStart = selStart;
        final int oldEnd = selEnd;

        // The old highlight spans are removed first, so the text carries one highlight at a time.
        clearHighlight();

        // Exclusive-exclusive means text inserted at either edge stays outside the highlight.
        getSpannable().setSpan(new TextSelectionHighlightSpan(textView.getHighlightColor()), selStart, selEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (selectAllMenu != null) {
            // Select all is enabled only while the range differs from the remembered bounds. With
            // no remembered span, the bounds are -1, so it stays enabled.
            selectAllMenu.setItemEnabled(R.id.select_all, selStart != prevSelStart || selEnd != prevSelEnd);
        }

        // The watcher is created and attached once per activation; further selections only move
        // the highlight and handles.
        if (!active) {
            active = true;
            preDrawListener = new PreDrawWatcher(textView);
            if (!preDrawListener.listeners.contains(this)) {
                preDrawListener.listeners.add(this);
            }
            if (!preDrawListener.started) {
                preDrawListener.view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
                preDrawListener.started = true;
            }
        }

        startHandle.updatePopup();
        endHandle.updatePopup();
    }

    /**
     * Stores the span's current edges as bounds and reapplies any selection so it is clamped to
     * them. A span not in the text gives -1 from getSpanStart and getSpanEnd, which falls back to
     * whole-text bounds.
     */
    public void rememberSpan(Object span) {
        int spanStart = getSpannable().getSpanStart(span);
        int spanEnd = getSpannable().getSpanEnd(span);

        prevSelStart = spanStart;
        prevSelEnd = spanEnd;
        if (selStart != -1 || selEnd != -1) {
            setSelection(selStart, selEnd);
        }
    }

    /**
     * Without a remembered span the bounds are 0 and length.
     */
    public int getSelectionStart() {
        return prevSelStart == -1 ? 0 : prevSelStart;
    }

    /**
     * For example, with no remembered span and 42 characters of text, the end bound is 42.
     */
    public int getSelectionEnd() {
        return prevSelEnd == -1 ? getSpannable().length() : prevSelEnd;
    }

    @Override
    public boolean isAnchoredRight() {
        return host.isRtlLayout();
    }

    public final void clearHighlight() {
        StringUtils.removeSpans(getSpannable(), TextSelectionHighlightSpan.class);
    }

    public void attach() {
        App.getBus().register(this);

        clearSelection();
    }

    /**
     * Sets the menu spring's end value to 0; before the first popup there is nothing to drive.
     */
    public void updateHandles() {
        if (popup != null) {
            popup.spring.setEndValue(0.0);
        }
    }

    /**
     * Does nothing unless a selection is active, so repeated calls are no-ops.
     */
    public void clearSelection() {
        if (!active) {
            return;
        }

        StringUtils.removeSpans(getSpannable(), TextSelectionHighlightSpan.class);

        updateHandles();

        // Removing the pre-draw listener stops updatePositions from running.
        if (preDrawListener != null && preDrawListener.started) {
            preDrawListener.view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            preDrawListener.started = false;
        }

        // Each handle's popup is dismissed and nulled; the handle objects themselves stay
        // assigned.
        for (TextSelectorHandle handle : new TextSelectorHandle[]{startHandle, endHandle}) {
            if (handle != null) {
                handle.popupWindow.dismiss();
                handle.popupWindow = null;
            }
        }

        // The remembered span bounds are forgotten too, so later selections span the whole text
        // until rememberSpan is called again.
        active = false;
        selStart = -1;
        selEnd = -1;
        prevSelStart = -1;
        prevSelEnd = -1;
    }

    /** The text of the bubble being selected in. */
    public final Spannable getSpannedText() {
        return getSpannable();
    }

    /** Selects the range (clamped into the bounds) and shows the menu for it. */
    public void select(int start, int end) {
        setSelection(start, end);
        // setSelection may have cleared an invalid range and left active false, so the menu is
        // shown only for a live selection.
        if (active) {
            showPopup();
        }
    }

    /**
     * Selects the full bounded range and always builds a new menu.
     */
    public void selectAll() {
        setSelection(getSelectionStart(), getSelectionEnd());
        showPopup();
    }

    /**
     * Each call creates a new MiniMenu and replaces the reference to the previous one.
     */
    public void showPopup() {
        popup = MiniMenu.create(activity, selectAllMenu,
                textView, this, null);
    }

    /**
     * Select all first runs updateHandles on the current menu, then selectAll builds a new one.
     * Copy takes text only when the range is non-empty and still inside the current text, and
     * finishes the selection either way. Other ids are ignored.
     */
    @Override
    public void onItemSelected(ButtonSpec item) {
        int id = item.id;
        if (id == R.id.select_all) {
            updateHandles();
            selectAll();
        } else if (id == R.id.copy) {
            int start = selStart;
            int end = selEnd;
            CharSequence text = null;
            if (start >= 0 && end >= 0 && start != end) {
                if (start < getSpannable().length() && end <= getSpannable().length()) {
                    text = getSpannable().subSequence(start, end);
                }
            }
            if (text != null) {
                SystemIntents.instance.copyToClipboard(context, text.toString(), this);
            }
            BubbleSelectionHandler.finishSelection();
        }
    }

    /**
     * Supplied by the view hosting the selection; this class calls only getOffsetFor and
     * isRtlLayout on it.
     */
    public interface SelectionHost {

        int getOffsetFor(boolean returnX);

        boolean isRtlLayout();

        boolean isAtEdge(float xRel);

        BaseTextView getTextView();

        int getStartOffset();

        int getEndOffset();
    }


}
