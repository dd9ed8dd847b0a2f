/*
 * Allocates an ARGB_8888 bitmap with a canvas over it and draws a Drawable into that canvas. The
 * drawable is either stretched over the whole bitmap or centred at its intrinsic size, and the
 * result comes back as a Bitmap or a BitmapDrawable. One of the create methods must run before
 * drawInto, and drawInto skips drawing when allocation gave null. Each builder method returns
 * this, so calls can be chained.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapRenderer {
	/**
	 * When true, drawInto fills the whole bitmap. A drawable with no intrinsic width (-1) is also
	 * drawn this way.
	 */
	public boolean stretch;
	public Bitmap bitmap;
	public Canvas canvas;

	public BitmapRenderer createSquareBitmap(int size) {
		bitmap = BitmapUtils.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		if (bitmap != null) {
			canvas = new Canvas(bitmap);
		}
		return this;
	}

	public final int getBitmapHeight() {
		return bitmap.getHeight();
	}

	public final int getBitmapWidth() {
		return bitmap.getWidth();
	}

	public BitmapRenderer createBitmap(int width, int height) {
		bitmap = BitmapUtils.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		if (bitmap != null) {
			canvas = new Canvas(bitmap);
		}
		return this;
	}

	public BitmapRenderer drawInto(Drawable drawable) {
		if (bitmap != null) {
			Rect rect;
			int intrinsicWidth = drawable.getIntrinsicWidth();
			int intrinsicHeight = drawable.getIntrinsicHeight();
			if (intrinsicWidth == -1 || stretch) {
				rect = new Rect(0, 0,
						getBitmapWidth(), getBitmapHeight());
			} else {
				// Integer division centres the drawable. For example, a 100-pixel-wide bitmap and
				// a 40-pixel drawable give left (100-40)/2 = 30 and a right edge of 70. A drawable
				// wider than the bitmap gets a negative left and overflows both edges equally.
				int left = (getBitmapWidth()  - intrinsicWidth)  / 2;
				int top  = (getBitmapHeight() - intrinsicHeight) / 2;
				rect = new Rect(left, top,
						intrinsicWidth + left, intrinsicHeight + top);
			}

			drawable.setBounds(rect);
			drawable.draw(canvas);
		}
		return this;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public BitmapDrawable asDrawable(Context context) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
