/*
 * One drag handle of a text selection, shown as a PopupWindow next to a text view. attach must run
 * first to supply the host, side and selection controller. updatePopup places the popup at the
 * selection offset's horizontal position and line bottom in screen coordinates, showing it only
 * while host.isAtEdge(y) returns true. Dragging maps the touch back to a text offset and moves
 * this handle's end of the selection, keeping at least one character selected. Lifting the finger
 * asks the controller to show its popup.
 */
package com.qualezo.lib;

import android.graphics.Point;
import android.text.Layout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.util.ViewUtil;

public class TextSelectorHandle extends BasePresenter implements PositionListener, View.OnTouchListener {
	public BaseTextView textView;
	public TextSelectionController selection;

	/**
	 * 0 moves the selection start and uses the left layout; 1 moves the end and uses the right
	 * layout.
	 */
	public int side;
	public PopupWindow popupWindow;
	public BaseImageView handleView;

	public TextSelectionController.SelectionHost host;

	public TextSelectorHandle(ThemedActivity activity) {
		super(activity);
	}

	public void attach(TextSelectionController.SelectionHost host, int side, TextSelectionController selection) {
		this.textView = host.getTextView();
		this.host = host;
		this.side = side;
		this.selection = selection;
	}

	@Override
	public void onPositionChanged(int left, int top) {
		updatePopup();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			selection.updateHandles();
			Point touchPoint = new Point((int) event.getRawX(), (int) event.getRawY());
			touchPoint = selection.toLocalPoint(touchPoint);
			// Undoes the shifts updatePopup applies, namely the handle offset and the host
			// offsets. It also removes half the handle's layout width on both axes, so a touch at
			// the handle's centre maps near the position the handle marks.
			touchPoint.offset(-(getHandleOffset() + (handleView.getLayoutParams().width / 2)) - host.getStartOffset(), -(handleView.getLayoutParams().width / 2) - host.getEndOffset());
			
			Layout layout = getTextLayout();
			int lastLinePosition = layout.getLineBottom(layout.getLineForOffset(side == 0 ? selection.selEnd : selection.getSelectionEnd()));
			// Keeps y between the top of the text and the bottom of the line holding the selection
			// end, so dragging below the text cannot reach later lines.
			touchPoint.y = CommonUtils2.clamp(touchPoint.y, 0, lastLinePosition);
			
			int offset = textView.getOffsetForPosition(touchPoint.x, touchPoint.y);
			// -1 means no text offset was found for the point, so the selection is left as it was.
			if (offset != -1) {
				int selStart = selection.selStart, selEnd = selection.selEnd;
				if (side == 0) {
					// For example, with selection 5..10 a start handle dragged to offset 12 is
					// clamped to 9, and an end handle dragged to 3 is clamped to 6. This keeps at
					// least one character selected.
					selection.setSelection(CommonUtils2.clamp(offset, selection.getSelectionStart(), selEnd - 1), selEnd);
				} else if (side == 1) {
					selection.setSelection(selStart, CommonUtils2.clamp(offset, selStart + 1, selection.getSelectionEnd()));
				}
				updatePopup();
			}
			// Down, move and up are consumed; any other action falls through and returns false.
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			selection.showPopup();
			return true;
		}
		return false;
	}

	public final Layout getTextLayout() {
		Layout layout = textView.getLayout();
		if (layout == null) {
			// When the view has no layout yet, dispatching pre-draw may create it. The result can
			// still be null, which updatePopup checks.
			textView.getViewTreeObserver().dispatchOnPreDraw();
			layout = textView.getLayout();
		}
		return layout;
	}

	public final int getHandleOffset() {
		// Uses handleView, which exists only after the first updatePopup. For example, a start
		// handle 48 wide with right padding 8 is shifted 40 px left; an end handle is shifted left
		// by its left padding.
		return -(side == 1 ? handleView.getPaddingLeft() : handleView.getLayoutParams().width - handleView.getPaddingRight());
	}

	@Override
	public String toString() {
		return super.toString() + (side == 0 ? "[left]" : "[right]");
	}

	public void updatePopup() {
		if (popupWindow == null) {
			// The popup and its handle are created lazily on first use. Clipping is turned off so
			// the popup may extend past the screen bounds.
			View view = LayoutInflater.from(textView.getContext()).inflate(side == 0 ? R.layout.text_selector_left : R.layout.text_selector_right, null);
			handleView = (BaseImageView) view.findViewById(R.id.selector);
			handleView.setOnTouchListener(this);
			
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setClippingEnabled(false);
		}
		
		Layout layout = getTextLayout();
		if (layout == null) {
			return;
		}
		
		int offset = side == 0 ? selection.selStart : selection.selEnd;
		Point absolutePos = ViewUtil.getScreenLocation(textView);
		int x = (int) layout.getPrimaryHorizontal(offset);
		x += absolutePos.x;
		x += host.getStartOffset();
		x += getHandleOffset();
		int y = layout.getLineBottom(layout.getLineForOffset(offset));
		y += absolutePos.y;
		y += host.getEndOffset();
		// The popup moves while shown and opens at the computed point the first time; when
		// isAtEdge is false it is dismissed.
		if (host.isAtEdge(y)) {
			if (popupWindow.isShowing()) {
				popupWindow.update(x, y, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				popupWindow.showAtLocation(textView, Gravity.TOP | Gravity.LEFT, x, y);
			}
		} else {
			popupWindow.dismiss();
		}
	}

}
