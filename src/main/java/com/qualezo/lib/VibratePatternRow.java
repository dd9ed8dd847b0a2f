/*
 * Settings row for one saved vibration pattern, drawn with a radio button on the left and a menu
 * for rename and delete. The pattern is loaded lazily from ContactCache by patternId and cached in
 * the pattern field, and reset drops that cache so the title is reloaded. bindView shows the menu
 * button only when the pattern id is above -1. onMenuItemClick sends menu id 0 to delete and id 1
 * to the edit dialog.
 */
package com.qualezo.lib;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RadioButton;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.BaseRadioButton;

public class VibratePatternRow extends PreferenceRow<Long, BooleanSetting<Long>>
    implements PopupMenu.OnMenuItemClickListener {
    
	public long patternId;
    public MediaIds pattern;
    public BaseImageView menuButton;

    public VibratePatternRow(PreferenceScreen host, long patternId, BooleanSetting<Long> setting) {
    	super(host, null, patternId, setting);
    	this.patternId = patternId;
    	
        this.layoutResId = R.layout.settings_row_with_radio_on_left;        
    }
    
    @Override
    public void bindView(View view) {        
        RadioButton radioButton = (BaseRadioButton) view.findViewById(R.id.radioButton);
        radioButton.setChecked(isChecked());
        // The radio button only reflects isChecked, and making it unclickable leaves taps to the
        // row.
        radioButton.setClickable(false);
        
        menuButton = (BaseImageView) view.findViewById(R.id.menuButton);
        menuButton.setViewVisible(getPattern().id > -1);
        menuButton.setOnClickListener(v -> {
            // Stops any vibration in progress before the menu opens.
            VibratorCompat.getInstance().vibrator.cancel();
            PopupMenu helper = new PopupMenu(host, menuButton);
        
	        // Item id 1 is rename and id 0 is delete, the ids onMenuItemClick checks; the order
	        // arguments list rename first.
	        helper.getMenu().add(0, 1, 1, R.string.settings_make_vibrate_pattern_menu_rename);
	        helper.getMenu().add(0, 0, 2, R.string.settings_make_vibrate_pattern_menu_delete);
            helper.setOnMenuItemClickListener(this);

	        helper.show();
        });
    }
    
    @Override
    public void reset() {
    	// Clearing the cache forces getPattern to reload, so the title reflects a rename made
    	// elsewhere.
    	pattern = null;
    	setTitle(getPattern().name);
    }

    public final MediaIds getPattern() {
        if (pattern == null) {
            pattern = ContactCache.getInstance().loadPattern(patternId);

            // A missing pattern falls back to a new MediaIds, so getPattern never returns null and
            // callers can read id and name directly.
            if (pattern == null) {
                pattern = new MediaIds();
            }
        }

        return pattern;
    }

    public long getPatternId() {
    	return getPattern().id;
    }
    
    public boolean hasPattern() {
    	return getPattern().id > -1;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == 0) {
            ContactCache.getInstance().deletePattern(getPattern().id);
        }
        else if (item.getItemId() == 1) {
            VibratePatternEditDialog.show(host, getPattern().id, getPattern().name, null);
        }

        return true;
    }

}
