/*
 * Feeds a list of colour schemes to a list widget, drawing each row as a stroked circle whose fill
 * and ring colours come from the scheme. Row views are created once and recycled, so getView
 * rewrites the colours on every call. The fill colour doubles as the item id, which is also what
 * findPositionById searches on.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseImageView;

import java.util.List;

public class ColorAdapter extends BaseAdapter {
  public final List<ColorItem> items;
  public final LayoutInflater inflater;

  public ColorAdapter(Activity activity, List<ColorItem> items) {
    this.items = items;
    inflater = LayoutInflater.from(activity);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  public ColorItem getItemAt(int position) {
    return items.get(position);
  }

  /** The scheme at the position; the same as getItemAt. */
  public ColorItem getColorItem(int position) {
    return getItemAt(position);
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    ColorItem colorItem = items.get(position);
    // The fill colour is the row id, so two items with the same colour share an id even though
    // stable ids are declared.
    return colorItem.color;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled view must come from this adapter, since the cast and the drawable casts below
    // expect its layout.
    ImageView imageView = (BaseImageView)convertView;
    if(imageView == null) {
      imageView = (BaseImageView)inflater.inflate(R.layout.theme_coverflow_patch, parent, false);
      // The drawable tree is built only for new views; recycled views keep it, and only the
      // colours are updated below.
      imageView.setImageDrawable(new StrokedCircleDrawable(new CircleDrawable2(0)));
    }

    ColorItem colorItem = items.get(position);
    StrokedCircleDrawable drawable = (StrokedCircleDrawable)imageView.getDrawable();
    drawable.setRingColor(colorItem.ringColor);
    CircleDrawable2 d = (CircleDrawable2)drawable.drawable;
    int color = colorItem.color;
    // Paint.setColor also sets alpha, so the fill ends up fully defined by the scheme's colour.
    d.paint.setAlpha(Color.alpha(color));
    d.paint.setColor(color);
    d.invalidateSelf();
    return imageView;
  }

  /**
   * Linear scan that returns the first index whose fill colour matches, or -1 when none does, for
   * example an empty list.
   */
  public int findPositionById(int color) {
    int size = items.size();
    for(int i = 0; i < size; i++) {
      ColorItem item = getItemAt(i);
      if(item.color == color) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public String toString() {
    return ToStringHelper.describe(this);
  }
}
