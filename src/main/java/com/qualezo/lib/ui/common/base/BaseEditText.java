/*
 * Text field that adds theming, keyboard control, a read-only mode and spring-animated height to
 * EditText. onMeasure caps the height to leave a share of the available space free. When a
 * HeightAnimationHelper is set, it reports a spring-driven height while the real height changes.
 * Text color changes keep the optional highlight and hint colors derived from the text color.
 * setReadOnly hands edits to a ReadOnlyWatcher that holds a snapshot of the text.
 */
package com.qualezo.lib.ui.common.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.qualezo.lib.CommonUtils2;
import com.qualezo.lib.EditableSnapshot;
import com.qualezo.lib.HeightAnimationHelper;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.Logger3;
import com.qualezo.lib.ReadOnlyWatcher;
import com.qualezo.lib.Spring;
import com.qualezo.lib.Styleables;
import com.qualezo.lib.TextColorAnimator;
import com.qualezo.lib.TextColorable;
import com.qualezo.lib.ThemeManager;
import com.qualezo.lib.ToStringHelper;
import com.qualezo.lib.ViewThemer;
import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.VisibilityAnimatable;
import com.qualezo.lib.VisibilityAnimator;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

public class BaseEditText extends EditText implements ViewWrapper, VisibilityAnimatable, TextColorable {
	public HeightAnimationHelper heightAnimationDelegate;
	/**
	 * Share of the AT_MOST height that is kept free. The default -1 gives a negative reserve,
	 * which drops to 0, so no cap or animation applies until setHeightRatio is called.
	 */
	public double heightRatio = -1;
	public TextColorAnimator textColorAnimator;
	public boolean hintColorEnabled;
	public int minAnimatedHeight;
	public boolean highlightEnabled;
	public VisibilityAnimator visibilityAnimator;
	/**
	 * Only retryShowKeyboard resets this, so a direct showKeyboard call continues from the last
	 * count.
	 */
	public int retryCount;
	public ReadOnlyWatcher readOnlyWatcher;

	/**
	 * A single instance is kept so that the postDelayed retries and the cancel in hideKeyboard
	 * refer to the same Runnable.
	 */
	public Runnable showKeyboardTask = () -> showKeyboard();

	public BaseEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.customStyle, 0, 0);

		ViewThemer.getInstance().applyTextViewStyle(this, context, attrs, a);

		a.recycle();
		
		setImeOptions(getImeOptions() | 0x2000000);
	}

	public void setHeightRatio(double heightRatio, int minAnimatedHeight) {
		this.heightRatio = heightRatio;
		this.minAnimatedHeight = minAnimatedHeight;
	}

	public void clearText() {
		// Read-only is lifted around setText and then set again, which takes a new snapshot of the
		// now empty text and a 0..0 selection.
		if (readOnlyWatcher != null && readOnlyWatcher.readOnly) {
			setReadOnly(false);
			setText("");
			setReadOnly(true);
		}
		else {
			setText("");
		}
	}

	public void hideKeyboard() {
		ViewUtil.hideKeyboard(getContext(), this);
		// Also drops any pending retry, so the keyboard does not come back after it is hidden.
		App.app.cancelPosts(showKeyboardTask);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		HeightAnimationHelper helper = heightAnimationDelegate;
		// keep the text pinned to the top while the height grows
		if (helper != null && helper.spring != null && helper.animatedHeight < helper.targetHeight) {
			helper.editText.setScrollY(0);
		}
	}

	public void moveCursorToEnd() {
		setSelection(getText().length());
	}

	public void enableHighlight() {
		highlightEnabled = true;
		if (highlightEnabled) {
			setHighlightColor(Logger2.withAlpha(getCurrentTextColor(), 50));
		}		
	}

	public void enableHintColor() {
		hintColorEnabled = true;
		if (hintColorEnabled) {
			setHintTextColor(Logger2.withAlpha(getCurrentTextColor(), 90));
		}		
	}

	@Override
	public int getTextColorDirect() {
		return getCurrentTextColor();
	}

	@Override
	public VisibilityAnimator getVisibileAnimationDelegate() {
		if (visibilityAnimator == null) {
			visibilityAnimator = new VisibilityAnimator(this);
		}
		return visibilityAnimator;
	}

	public void retryShowKeyboard() {
		retryCount = 0;
		showKeyboard();
	}

	public final void showKeyboard() {
		// Takes focus first, then asks the input method manager. On refusal it reposts itself
		// every 50 ms up to 10 times, then logs. Example: after 10 failures retryCount is 10, so a
		// later direct call only logs.
		if (!hasFocus()) {
			requestFocus();
		}
		InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager.showSoftInput(BaseEditText.this, 0, null)) {
			return;
		}
		if (retryCount < 10) {
			++retryCount;
			postDelayed(showKeyboardTask, 50);
		}
		else {
			Logger3.d("Txtr:aui", "%s: can't show soft keyboard after retrying %d times", BaseEditText.this, retryCount);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int mode = MeasureSpec.getMode(heightMeasureSpec);

		// Only AT_MOST specs are capped. Example: available 1000, ratio 0.3, minimum 200 gives a
		// reserve of 300 and a cap of 700, so a measured 850 becomes 700. With ratio 0.1 the
		// reserve of 100 is under 200 and becomes 0, so no cap applies and animation is skipped.
		int reservedHeight = 0;
		if (mode == MeasureSpec.AT_MOST) {
			int availableHeight = MeasureSpec.getSize(heightMeasureSpec);

			reservedHeight = (int) (heightRatio * (double) availableHeight);
			if (reservedHeight < minAnimatedHeight) {
				reservedHeight = 0;
			}
			int maxHeight = availableHeight - reservedHeight;
			if (height > maxHeight) {
				height = maxHeight;
			}
		}

		HeightAnimationHelper helper = heightAnimationDelegate;
		// Animation also needs the width to match the current layout, so a width change snaps
		// straight to the new height.
		if (helper != null && reservedHeight != 0 && helper.editText.getWidth() == width) {
			// animate height changes with a spring and report the animated height meanwhile
			int currentHeight = helper.editText.getHeight();
			// A disabled helper ends any running spring, and the new height is used at once.
			if (!helper.enabled) {
				if (helper.spring != null) {
					helper.endAnimation();
				}
			}
			else if (currentHeight != height) {
				// A spring heading to a different height is ended. If the helper then has no
				// spring and its animated height differs, a new spring starts from the current
				// height with overshoot clamped.
				if (helper.spring != null && helper.targetHeight != height) {
					helper.endAnimation();
				}
				if (helper.spring == null && helper.animatedHeight != height) {
					helper.animatedHeight = currentHeight;
					helper.spring = App.app.createSpring();
					helper.spring.addListener(helper);
					Spring spring = helper.spring;
					spring.clampOvershoot = true;
					spring.setCurrentValue(currentHeight, true);
					helper.spring.setEndValue(height);
				}
				helper.targetHeight = height;
				height = helper.animatedHeight;
			}
			else if (helper.spring != null) {
				helper.endAnimation();
			}
		}

		setMeasuredDimension(width, height);
	}

	@Override
	public void setAlphaDirect(float alpha) {
		setAlpha(alpha);
	}

	public void setHeightAnimationDelegate(HeightAnimationHelper heightAnimationDelegate) {
		this.heightAnimationDelegate = heightAnimationDelegate;
	}

	public void setInitialText(CharSequence text) {
		setText(text);
		moveCursorToEnd();
	}

	/**
	 * Does nothing when the state is unchanged, so the watcher is never registered twice. Entering
	 * saves the selection, hides the cursor, snapshots the text and adds the watcher. Leaving
	 * restores the clamped selection, shows the cursor and removes the watcher.
	 */
	public void setReadOnly(boolean readOnly) {
		if (readOnlyWatcher == null) {
			readOnlyWatcher = new ReadOnlyWatcher(this);
		}
		ReadOnlyWatcher watcher = readOnlyWatcher;
		if (watcher.readOnly != readOnly) {
			watcher.readOnly = readOnly;
			if (readOnly) {
				watcher.selectionStart = watcher.editText.getSelectionStart();
				watcher.selectionEnd = watcher.editText.getSelectionEnd();
				watcher.editText.setCursorVisible(false);
				watcher.snapshot = new EditableSnapshot(watcher.editText.getText());
				watcher.editText.addTextChangedListener(watcher);
			}
			else {
				watcher.editText.setCursorVisible(true);
				watcher.editText.setSelection(watcher.clampOffset(watcher.selectionStart), watcher.clampOffset(watcher.selectionEnd));
				watcher.snapshot = null;
				watcher.editText.removeTextChangedListener(watcher);
			}
		}
	}

	@Override
	public void setTextColorAnimated(int color) {
		if (textColorAnimator == null) {
			textColorAnimator = new TextColorAnimator(this);
		}
		textColorAnimator.animateTo(color);
	}

	@Override
	public void setTextColorDirect(int color) {
		setTextColor(color);
		if (highlightEnabled) {
			setHighlightColor(Logger2.withAlpha(getCurrentTextColor(), 50));
		}		
		if (hintColorEnabled) {
			setHintTextColor(Logger2.withAlpha(getCurrentTextColor(), 90));
		}
	}

	@Override
	public void setViewVisible(boolean visible) {
		ViewUtil.setVisible(this, visible);
	}

	@Override
	public void setViewVisibleAnimated(boolean visible) {
		if (visibilityAnimator == null) {
			visibilityAnimator = new VisibilityAnimator(this);
		}
		visibilityAnimator.animateVisible(visible);
	}

	@Override
	public ActionMode startActionMode(ActionMode.Callback callback) {
		// The action bar is looked up only after the mode starts and then given the primary theme
		// background color; if none is found it is left alone.
		ActionMode actionMode = super.startActionMode(callback);
		ThemeManager tm = ThemeManager.getInstance();
		View actionBar = tm.findActionBar(this);
		if (actionBar != null) {
			actionBar.setBackgroundColor(tm.settings.getPrimary().backgroundColor);
		}
		return actionMode;
	}

	@Override
	public String toString() {
		return ToStringHelper.describe(this);
	}

	@Override
	public boolean isViewAttached() {
		return ViewUtil.isVisible(this);
	}

	/**
	 * A negative index means the end. Example: with length 5, -1 gives 5; other values go through
	 * CommonUtils2.clamp with bounds 0 and 5.
	 */
	public int clampIndex(int index) {
		if (index < 0) {
			return length();
		}
		return CommonUtils2.clamp(index, 0, length());
	}

	@Override
	public View getView() {
		return this;
	}
}
