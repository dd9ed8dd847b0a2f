/*
 * Lets the user select and copy part of one message bubble's text through a
 * TextSelectionController. attachBubble gives the controller fresh handles and a copy/select-all
 * mini menu, selects all the text, and watches later edits so the SelectionSpan is looked up
 * again. handleTouch turns a double tap into a link or word selection, and otherwise schedules the
 * selection to clear after the double-tap timeout. The selection is also cleared when the bus
 * delivers a SelectionEvent, after attachRecycler has registered for it, and when the bubble's row
 * is detached from the list. clearSelection drops the text watcher, and detach unregisters from
 * the bus.
 */
package com.qualezo.lib;

import android.graphics.Point;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseRecyclerView;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.ui.convo.BubbleView;
import com.qualezo.lib.ui.convo.RowLayout;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

public class BubbleSelectionHandler extends BasePresenter implements TextSelectionController.SelectionHost, DataLoader.DataLoadListener, BaseRecyclerView.ChildDetachedListener, TextWatcher {
    /**
     * A single shared event instance. Posting it on the bus makes registered handlers clear their
     * selections in onEventMainThread.
     */
    public static final SelectionEvent subscriber = new SelectionEvent();
    public BubbleView bubbleView;
    public TextSelectionController selectionHelper;
    /**
     * Time and raw screen point of the last tap made while a selection was active. The time is set
     * to 0 once a double tap consumes it.
     */
    public long lastTapTime;
    public Point lastTapPoint = new Point();
    public MessageListPresenter rowContainer;
    /**
     * Kept as one instance so that cancelPosts can remove exactly the delayed clear scheduled by
     * handleTouch.
     */
    public Runnable clearRunnable = () -> clearSelection();

    @Override
    public int getStartOffset() {
        return bubbleView.getOffsetToTextLayoutX();
    }

    @Override
    public int getEndOffset() {
        return bubbleView.getOffsetToTextLayoutY();
    }

    @Override
    public BaseTextView getTextView() {
        return bubbleView;
    }

    public BubbleSelectionHandler(ThemedActivity activity) {
        super(activity);
        selectionHelper = new TextSelectionController(activity);
    }

    public void attachBubble(BubbleView bubbleView) {
        // Stops watching the previous bubble, so its edits no longer touch this selection.
        if (this.bubbleView != null) {
            this.bubbleView.removeTextChangedListener(this);
        }
        this.bubbleView = bubbleView;
        TextSelectionController helper = this.selectionHelper;
        helper.host = this;
        helper.clearSelection();
        helper.textView = getTextView();
        // Both handles are rebuilt on each attach; the start handle is attached with 0 and the end
        // handle with 1.
        helper.startHandle = new TextSelectorHandle(helper.activity);
        helper.startHandle.attach(this, 0, helper);
        helper.endHandle = new TextSelectorHandle(helper.activity);
        helper.endHandle.attach(this, 1, helper);
        helper.selectAllMenu = new MenuItemView();
        helper.selectAllMenu.add(MiniMenuItem.create(R.id.copy, true, 0, R.string.selection_mini_menu_copy,
                R.string.selection_mini_menu_copy_short, false));
        helper.selectAllMenu.add(MiniMenuItem.create(R.id.select_all, true, 0, R.string.selection_mini_menu_select_all,
                R.string.selection_mini_menu_select_all_short, false));
        // Records any SelectionSpan already in the text before everything is selected.
        selectionHelper.rememberSpan(StringUtils.findSpan((Spannable) this.bubbleView.getText(), SelectionSpan.class));
        selectionHelper.selectAll();
        bubbleView.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deferred with a post, so the lookup runs on a later turn of the message loop rather than
        // inside the text-change callback.
        App.app.post(() -> selectionHelper.rememberSpan(StringUtils.findSpan((Spannable) bubbleView.getText(), SelectionSpan.class)));
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // A double tap needs the previous tap to be within the system double-tap timeout and
        // within the scaled double-tap slop of the first tap's screen point.
        if (lastTapTime >= SystemClock.uptimeMillis() - ViewConfiguration.getDoubleTapTimeout() &&
                CommonUtils2.isWithinSlop(lastTapPoint, event, ViewConfiguration.get(getContext()).getScaledDoubleTapSlop())
        ) {
            // at this point, the last tap did not dismiss anything or modify the current selection,
            // and now we have a double-tap. make a selection
            lastTapTime = 0;
            // Cancels the clear the first tap scheduled, so that it does not wipe the new
            // selection.
            App.app.cancelPosts(clearRunnable);
            TextSelectionController helper = this.selectionHelper;
            // The first tap's screen point is used, converted into coordinates of the text view.
            Point point = helper.toLocalPoint(lastTapPoint);
            int offsetForPosition = helper.textView.getOffsetForPosition(point.x, point.y);
            // a tapped link is selected as a whole
            for (Object span : helper.getSpannedText().getSpans(offsetForPosition, offsetForPosition, Object.class)) {
                if (span instanceof ClickableSpan || span instanceof SpanTouchMovementMethod.TouchableSpan) {
                    helper.select(helper.getSpannedText().getSpanStart(span), helper.getSpannedText().getSpanEnd(span));
                    return true;
                }
            }
            // otherwise select the word around the tap, looked up within 50 characters on each side
            WordFinder wordFinder = new WordFinder();
            CharSequence text = helper.getSpannedText();
            // The word search sees at most 50 characters on each side. Example: a tap at offset
            // 120 in 140 characters gives offsetShift 70 and end 140, so the iterator sees 70
            // characters and the tap lies at local offset 50.
            wordFinder.offsetShift = Math.max(0, offsetForPosition - 50);
            int end = Math.min(text.length(), offsetForPosition + 50);
            wordFinder.text = text.subSequence(wordFinder.offsetShift, end).toString();
            wordFinder.iterator.setText(wordFinder.text);
            int startOffset = offsetForPosition - wordFinder.offsetShift;
            wordFinder.checkOffset(startOffset);
            int selectionEnd = -1;
            int selectionStart;
            // Start rules: on a letter or digit, back up to the word start unless already on a
            // boundary; just after one, move to the preceding boundary; otherwise the start is -1.
            if (wordFinder.isOnLetterOrDigit(startOffset)) {
                if (!wordFinder.iterator.isBoundary(startOffset)) {
                    startOffset = wordFinder.iterator.preceding(startOffset);
                }
                selectionStart = startOffset + wordFinder.offsetShift;
            } else if (!wordFinder.isAfterLetterOrDigit(startOffset)) {
                selectionStart = -1;
            } else {
                startOffset = wordFinder.iterator.preceding(startOffset);
                selectionStart = startOffset + wordFinder.offsetShift;
            }
            int endOffset = offsetForPosition - wordFinder.offsetShift;
            wordFinder.checkOffset(endOffset);
            // End rules mirror the start: just after a letter or digit, move forward unless
            // already on a boundary; on one, move to the following boundary; otherwise the end
            // stays -1.
            if (wordFinder.isAfterLetterOrDigit(endOffset)) {
                if (!wordFinder.iterator.isBoundary(endOffset)) {
                    endOffset = wordFinder.iterator.following(endOffset);
                }
                selectionEnd = endOffset + wordFinder.offsetShift;
            } else if (wordFinder.isOnLetterOrDigit(endOffset)) {
                endOffset = wordFinder.iterator.following(endOffset);
                selectionEnd = endOffset + wordFinder.offsetShift;
            }
            // Local offsets were shifted back by offsetShift, so these are offsets in the whole
            // text. Either one can be -1 when no word touches the tap.
            helper.select(selectionStart, selectionEnd);
            return true;
        }
        // get the state of the helper before the scheduled clear runs
        boolean selectionActive = selectionHelper.active;
        // clear the selection unless a second tap follows within the double-tap timeout
        App.app.post(clearRunnable, ViewConfiguration.getDoubleTapTimeout());
        // Only taps made during an active selection are remembered and consumed. Other taps return
        // false and still leave the delayed clear posted.
        if (selectionActive) {
            // remember this tap so that the next one can be recognised as a double tap
            lastTapTime = SystemClock.uptimeMillis();
            lastTapPoint.set((int) event.getRawX(), (int) event.getRawY());
        }
        return selectionActive;
    }

    @Override
    public int getOffsetFor(boolean bottom) {
        return bubbleView.getSideOffset(bottom);
    }

    @Override
    public boolean isRtlLayout() {
        // Always reports a right-to-left layout, whatever the bubble's text direction.
        return true;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SelectionEvent p) {
        clearSelection();
    }

    /**
     * Counterpart of the bus registration in attachRecycler.
     */
    public void detach() {
        App.getBus().unregister(this);
        selectionHelper.detach();
    }

    /** Ends every bubble's text selection (after copying). */
    public static void finishSelection() {
        postClearSelection();
    }

    /**
     * Posts the shared SelectionEvent, so handlers registered on the bus clear their selections.
     */
    public static void postClearSelection() {
        App.getBus().post(subscriber);
    }

    /**
     * Also stops watching the bubble's text, so the listener added by attachBubble is dropped
     * whenever the selection ends.
     */
    public final void clearSelection() {
        selectionHelper.clearSelection();
        if (bubbleView != null) {
            bubbleView.removeTextChangedListener(this);
        }
    }

    /** Starts picking part of a bubble's text to copy: all of it is selected first. */
    public void startPartialCopy(BubbleView bubbleView) {
        attachBubble(bubbleView);
    }

    public boolean isSelecting() {
        return selectionHelper.active;
    }

    public void attachRecycler(MessageListPresenter rowContainer) {
        this.rowContainer = rowContainer;
        // From here the handler hears about detached list rows and, through the bus, about global
        // clear events.
        this.rowContainer.getListView().setChildDetachedListener(this);
        App.getBus().register(this, false, 0);
    }

    @Override
    public boolean isAtEdge(float y) {
        // True when y lies between the list's top and bottom on screen, and a point one
        // selector-handle size lower is not on the date bar.
        BaseRecyclerView listView = rowContainer.getListView();
        return ViewUtil.getScreenBottom((ViewWrapper) listView) >= y && ViewUtil.getScreenYOfView((ViewWrapper) listView) <= y
                && !rowContainer.isTouchOnDateBar(y + Logger2.getPixelSize(R.dimen.text_selector_size));
    }

    @Override
    public void onChildDetached(View child) {
        // Clears only when the detached row holds the bubble whose text is selected. Other rows,
        // and rows that are not bubbles, are ignored.
        if (!(child instanceof RowLayout)) return;
        RowHolder row = ((RowLayout) child).getHolder();
        if (!(row instanceof BubbleViewHolder)) return;

        BubbleViewHolder bubbleRow = (BubbleViewHolder) row;
        if (!(selectionHelper.textView == bubbleRow.bubbleView))
            return;

        clearSelection();
    }

    public static class SelectionEvent extends BaseEvent {
    }
}
