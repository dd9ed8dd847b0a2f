package com.qualezo.lib;

import androidx.recyclerview.widget.RecyclerView;

/** A deferred task bound to one row of a recycler view, which it can name; running it does the work. */
public interface HolderProvider extends Runnable {
    RecyclerView.ViewHolder getViewHolder();
}
