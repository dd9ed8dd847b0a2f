/*
 * A generic view holder that adds nothing to BaseViewHolder beyond its constructor.
 */
package com.qualezo.lib;

import android.view.View;

public class ViewHolder<T extends View> extends BaseViewHolder<T>
{
    public ViewHolder(T view)
    {
        super(view);
    }
}
