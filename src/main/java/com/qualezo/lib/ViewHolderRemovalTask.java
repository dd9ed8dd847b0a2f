/*
 * Runnable that runs owner.animateAddImpl on every view holder in views, in order, then empties
 * the list and removes it from owner.additionsList. Elements must be RecyclerView.ViewHolder
 * instances, or the cast throws.
 */
package com.qualezo.lib;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ViewHolderRemovalTask implements Runnable
{

    public final RecyclerAdapter owner;
    public final ArrayList views;

    public ViewHolderRemovalTask(RecyclerAdapter owner, ArrayList views)
    {
        this.owner = owner;
        this.views = views;
    }

    @Override
    public void run()
    {
        for (int i = 0; i < views.size(); i++)
        {
            owner.animateAddImpl((RecyclerView.ViewHolder) views.get(i));
        }
        views.clear();
        owner.additionsList.remove(views);
    }
}
