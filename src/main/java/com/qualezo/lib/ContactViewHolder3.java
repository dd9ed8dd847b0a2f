/*
 * View holder for one contact row: it finds the check box and three text views inside the wrapped
 * view and wraps itself in a ComponentViewHolder for adapter position lookups. from reuses a
 * holder cached in the view's tag, or creates and caches one. With a listener, a click on the row
 * removes that contact from the adapter's selection and refreshes the list.
 */
package com.qualezo.lib;

import android.view.View;
import android.widget.TextView;

import com.facebook.R;
import com.qualezo.lib.ui.common.base.BaseCheckBox;
import com.qualezo.lib.util.ViewUtil;

public class ContactViewHolder3 extends BasePresenter implements Bindable, View.OnClickListener
{
    public BaseCheckBox checkBox;
    public TextView displayNameView;
    public TextView typeLabelView;
    public TextView numberView;
    public ComponentViewHolder<?> itemHolder;
    public ContactViewHolder3.ClickListener listener;

    /**
     * Only this constructor registers the click handler, so holders made by from or by the
     * one-argument constructor ignore clicks.
     */
    public ContactViewHolder3(ViewWrapper view, ContactViewHolder3.ClickListener l)
    {
        this(view);
        listener = l;
        view.setOnClickListener(this);
    }

    public ContactViewHolder3(ViewWrapper view)
    {
        super(view.getContext());

        rootView = view;

        checkBox = (BaseCheckBox) ViewUtil.findView(view, R.drawable.tooltip_frame_light);
        displayNameView = (TextView) ViewUtil.findView(view, com.cung.gintext.hollow.R.id.contactDisplayName);
        typeLabelView = (TextView) ViewUtil.findView(view, com.cung.gintext.hollow.R.id.contactTypeLabel);
        numberView = (TextView) ViewUtil.findView(view, com.cung.gintext.hollow.R.id.contactNumber);

        itemHolder = new ComponentViewHolder<ContactViewHolder3>(this);
    }

    public static ContactViewHolder3 from(ViewWrapper view)
    {
        // The tag must hold a ContactViewHolder3 or nothing; any other tagged object makes the
        // cast throw.
        ContactViewHolder3 mvh = (ContactViewHolder3) view.getTag();
        if (mvh == null)
        {
            mvh = new ContactViewHolder3(view);
            view.setTag(mvh);
        }
        return mvh;
    }

    @Override
    public ComponentViewHolder<?> getViewHolder()
    {
        return itemHolder;
    }

    /**
     * Declares no methods; onClick casts the listener to ContactAdapter, so any other
     * implementation fails there with ClassCastException.
     */
    public interface ClickListener
    {

    }

    @Override
    public void onClick(View view)
    {
        if (view == rootView)
        {
            ContactAdapter c = ((ContactAdapter) listener);
            // The entry at the holder's current adapter position is fetched from the adapter and
            // removed from its selection, and then every row is rebound.
            c.selection.removeEntry(c.getItemAt(itemHolder.getAdapterPosition()));
            c.notifyDataSetChanged();
        }
    }
}
