/*
 * A vertical-by-default LinearLayoutManager that can size a RecyclerView to its content when a
 * dimension is not EXACTLY fixed. In that case onMeasure fetches children by position and measures
 * each with measureChild, summing their sizes along the scroll axis. It stops once the sum reaches
 * the available size, takes the cross size from the first child, adds padding, and clamps to any
 * AT_MOST limit. The shared childSizes buffer carries the last measured child size forward, so
 * unmeasured positions reuse it as an estimate. When wrapMode is SCROLL_AXIS_HORIZONTAL, the
 * attached RecyclerView's overscroll is turned on only if the result reached the limit.
 */
package com.qualezo.lib.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualezo.lib.ViewCompat;

import java.lang.reflect.Field;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
	/**
	 * Holds the width and height, margins and decorations included, of the most recently measured
	 * child. A pair of zeros means it is unset and will be seeded in onMeasure.
	 */
	public final int[] childSizes= new int[2];
	/**
	 * Serves as the estimated size along the scroll axis before any child is measured. For
	 * example, five vertical items that are all skipped measure 5 × 100 plus padding.
	 */
	public int defaultSize = 100;
	/**
	 * Only SCROLL_AXIS_HORIZONTAL enables the overscroll toggling at the end of onMeasure. Any
	 * other value leaves the RecyclerView's overscroll mode untouched.
	 */
	public int wrapMode = View.SCROLL_AXIS_NONE;
	public final Rect tempRect = new Rect();
	public RecyclerView recyclerView = null;
	/**
	 * When true, no child is fetched or measured, and every position counts as the current
	 * childSizes.
	 */
	public boolean skipChildLayout;

	public WrapContentLinearLayoutManager(Context context) {
		super(context, LinearLayoutManager.VERTICAL, false);
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);
		// Kept so onMeasure can change the overscroll mode. Until attachment it stays null and the
		// overscroll step is skipped.
		recyclerView = view;
	}

	public static Field insetsDirtyField;

	public static boolean reflectionAvailable=true;

	// Sets the insets-dirty flag of the layout params through reflection
	public static void forceInsetsDirty(RecyclerView.LayoutParams lp) {
		// Once a lookup or write has failed, this stays false for the rest of the process and the
		// method does nothing.
		if(!reflectionAvailable) {
			return;
		}

		try {

			if(insetsDirtyField == null) {
				// The reflected field is looked up once and cached in a static field shared by all
				// instances.
				insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
				insetsDirtyField.setAccessible(true);
			}

			insetsDirtyField.set(lp,true);
		}  catch(NoSuchFieldException e) {
			reflectionAvailable=false;

		} catch (IllegalAccessException ex) {
			reflectionAvailable=false;
		}
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		final int widthMode = View.MeasureSpec.getMode(widthSpec);
		final int heightMode = View.MeasureSpec.getMode(heightSpec);
		final int widthSize = View.MeasureSpec.getSize(widthSpec);
		final int heightSize = View.MeasureSpec.getSize(heightSpec);
		boolean hasWidth = widthMode != View.MeasureSpec.UNSPECIFIED;
		boolean hasHeight = heightMode != View.MeasureSpec.UNSPECIFIED;

		boolean exactWidth = widthMode == View.MeasureSpec.EXACTLY;
		boolean exactHeight = heightMode == View.MeasureSpec.EXACTLY;
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);


		// Always use current width and height
		if(exactWidth && exactHeight) {
			// With both sizes fixed, no content measuring is needed and the stock
			// LinearLayoutManager behavior applies.
			super.onMeasure(recycler, state, widthSpec, heightSpec);
			return;
		}

		boolean vertical = getOrientation() == VERTICAL;

		// When nothing is known yet, the buffer is seeded. The cross axis gets the full available
		// size and the scroll axis gets defaultSize.
		if (childSizes[0] == 0 && childSizes[1] == 0) {
			if (vertical) {
				childSizes[0] = widthSize;
				childSizes[1] = defaultSize;
			} else {
				childSizes[0] = defaultSize;
				childSizes[1] = heightSize;
			}
		}

		int width;
		int height;
		recycler.clear();
		int itemCount = state.getItemCount();
		// The state's count limits which positions may be fetched. Positions from that count up to
		// the manager's own item count are still summed, using the last measured size.
		final int n = getItemCount();

		if (vertical) {
			int h = 0;
			width = 0;
			for (int i = 0; i < n; i++) {
				if (!skipChildLayout  && i<itemCount) {
					// For example, with an AT_MOST height of 300 and children 120 tall, h runs
					// 120, 240, 360. The loop stops at 360 and the height is later clamped to 300.
					measureChild(recycler, i, widthSize, unspecified, childSizes);
				}
				h += childSizes[1];
				if (i == 0) {
					// The width of the whole list comes from the first child only, not from the
					// widest child.
					width = childSizes[0];
				}

				if (hasHeight && h>= heightSize) {
					break;
				}
			}
			if(exactWidth) {
				width = widthSize;
			}
			else {
				// The child sizes already include margins and decoration insets, so only the
				// manager's padding is added here.
				width += getPaddingLeft();
				width += getPaddingRight();
				if(hasWidth) {
					width = Math.min(width, widthSize);
				}
			}

			if(exactHeight) {
				height = heightSize;
			}
			else {
				h += getPaddingBottom();
				h += getPaddingTop();
				if(hasHeight) {
					height = Math.min(h, heightSize);
				}
				else {
					// With an UNSPECIFIED height, the loop never breaks early, so h is the padded
					// sum over every item.
					height = h;
				}
			}

		} else {
			int w = 0;
			height = 0;
			for (int i = 0; i < n; i++) {
				if (!skipChildLayout && i<itemCount) {
					measureChild(recycler, i, unspecified, heightSize, childSizes);
				}
				w += childSizes[0];
				if (i == 0) {
					// The horizontal branch mirrors the vertical one, with width summed and height
					// taken from the first child.
					height = childSizes[1];
				}
				if (hasWidth && w >= widthSize) {
					break;
				}
			}

			if(exactWidth) {
				width = widthSize;
			}
			else {
				width=w;
				width += getPaddingLeft();
				width += getPaddingRight();
				if(hasWidth) {
					width = Math.min(width,widthSize);
				}
			}

			if(exactHeight) {
				height = heightSize;
			}
			else {
				height += getPaddingTop();
				height += getPaddingBottom();
				if(hasHeight) {
					height = Math.min(height, heightSize);
				}
			}
		}

		setMeasuredDimension(width,height);

		if (recyclerView!=null && wrapMode == View.SCROLL_AXIS_HORIZONTAL) {
			boolean scrollable;
			if (vertical) {
				if(hasHeight) {
					// The list counts as scrollable when its height reached the limit. In the 300
					// example, 300 >= 300 gives OVER_SCROLL_ALWAYS.
					scrollable = height >= heightSize;
				}
				else {
					scrollable = false;
				}
			} else {
				if(hasWidth) {
					scrollable = width >= widthSize;
				}
				else {
					scrollable = false;
				}
			}
			ViewCompat.setOverScrollMode(recyclerView,
					scrollable?View.OVER_SCROLL_ALWAYS:View.OVER_SCROLL_NEVER);
		}
	}

	@Override
	public void setOrientation(int orientation) {
		// The null check is needed because LinearLayoutManager's constructor calls setOrientation
		// before this class's field initializers run. An actual orientation change clears the
		// buffer so the swapped axes are seeded again.
		if (childSizes != null && getOrientation()!=orientation) {
			childSizes[0] =0;
			childSizes[1] =0;
		}
		super.setOrientation(orientation);
	}

	/**
	 * Fetches the view for the position and measures it against the parent size, minus padding,
	 * margins and decoration insets. It writes the decorated size plus margins into the given
	 * array and hands the view back to the recycler without adding it to the list.
	 */
	public final void measureChild(RecyclerView.Recycler recycler, int i, int widthSize, int heightSize, int[] into) {
		View child = recycler.getViewForPosition(i);
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
		int hPadding = getPaddingLeft() + getPaddingRight();
		int vPadding = getPaddingTop() + getPaddingBottom();
		int hMargin = lp.leftMargin + lp.rightMargin;
		int vMargin = lp.topMargin + lp.bottomMargin;

		// Mark the decoration insets dirty so they are computed again
		forceInsetsDirty(lp);
		// The decoration getters below read the insets this call stores on the layout params. The
		// dirty flag set just before makes it compute them fresh rather than return cached values.
		calculateItemDecorationsForChild(child, tempRect);
		hMargin +=  getLeftDecorationWidth(child)
				+ getRightDecorationWidth(child);
		vMargin +=  getTopDecorationHeight(child)
				+ getBottomDecorationHeight(child);

		int hSpec;
		int vSpec;
		// The canScroll flag passed for each axis lets a child with a wrap-content size on a
		// scrollable axis be measured unconstrained.
		hSpec = RecyclerView.LayoutManager.getChildMeasureSpec(widthSize, hPadding + hMargin, lp.width, canScrollHorizontally());
		vSpec = RecyclerView.LayoutManager.getChildMeasureSpec(heightSize, vPadding + vMargin, lp.height, canScrollVertically());
		child.measure(hSpec, vSpec);
		into[0] = getDecoratedMeasuredWidth(child)+ lp.leftMargin+lp.rightMargin;
		into[1] = getDecoratedMeasuredHeight(child)+lp.bottomMargin+lp.topMargin;

		// The flag is set again after measuring so the next inset lookup on this view, during real
		// layout, recomputes instead of reusing values from this pass.
		forceInsetsDirty(lp);
		recycler.recycleView(child);
	}
}
