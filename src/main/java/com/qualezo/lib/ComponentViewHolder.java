/*
 * RecyclerView holder that wraps a presenter and uses the view from the presenter's view wrapper
 * as its item view.
 */
package com.qualezo.lib;

import androidx.recyclerview.widget.RecyclerView;

public class ComponentViewHolder<T extends BasePresenter> extends RecyclerView.ViewHolder {
   public T component;

   public ComponentViewHolder(T component) {
      super(component.getViewWrapper().getView());
      this.component = component;
   }
}
