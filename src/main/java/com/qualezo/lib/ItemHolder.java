/*
 * A RecyclerView view holder that only wraps the given item view.
 */
package com.qualezo.lib;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemHolder extends RecyclerView.ViewHolder
{
    public ItemHolder(View itemView)
    {
        super(itemView);
    }
}
