/*
 * Base RecyclerView adapter that passes view-holder creation to subclasses through
 * createViewHolder and keeps an AdapterCallback that setCallback replaces.
 */
package com.qualezo.lib;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
    public AdapterCallback callback;

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The parent is cast to ViewFactory, so this adapter must be attached to a RecyclerView
        // that is one; otherwise creation throws ClassCastException.
        return createViewHolder((ViewFactory) parent, viewType);
    }

    public abstract VH createViewHolder(ViewFactory parent, int viewType);

    @Override
    public String toString()
    {
        return ToStringHelper.describe(this);
    }

    public void setCallback(AdapterCallback callback)
    {
        this.callback = callback;
    }
}
