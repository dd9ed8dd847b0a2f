package com.qualezo.lib;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cung.gintext.hollow.R;

/** The views of one row of the blacklist: the recipients' names and the tick box. */
public class BlacklistItemViewHolder {
    public final View view;
    public final TextView nameView;
    public final CheckBox checkBox;

    public BlacklistItemViewHolder(View view) {
        this.view = view;
        this.nameView = view.findViewById(R.id.blacklisted_name);
        this.checkBox = view.findViewById(R.id.blacklisted_checkbox);
    }
}
