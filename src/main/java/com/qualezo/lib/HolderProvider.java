package com.qualezo.lib;

import androidx.recyclerview.widget.RecyclerView;

/** Something bound to one row of a recycler view, which it can name. */
public interface HolderProvider {
    RecyclerView.ViewHolder getViewHolder();
}
