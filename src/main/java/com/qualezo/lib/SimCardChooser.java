/*
 * Picks which SIM subscription a send uses and shows it as a clickable icon. The constructor reads
 * the subscription ids for slots 0 and 1 when telephony is ready. bindView attaches the icon and
 * shows it only with multiple SIMs, and each click toggles between the two ids. restoreState and
 * setSelectedSubId draw on simIcon, so bindView must run first.
 */
package com.qualezo.lib;

import android.os.Bundle;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseImageView;

public class SimCardChooser extends BasePresenter implements View.OnClickListener
{
    public BaseImageView simIcon;
    /**
     * -1 means no id, either because telephony was not ready at construction or because the slot
     * is empty.
     */
    public int slot0SubId = -1;
    public int slot1SubId = -1;
    public int selectedSubId = -1;

    public SimCardChooser(ThemedActivity activity)
    {
        super(activity);

        if (PhoneNumberHelper.getInstance().isTelephonyReady())
        {
            this.slot0SubId = SimManager.getInstance().getSubIdForSlot(0);
            this.slot1SubId = SimManager.getInstance().getSubIdForSlot(1);

            int slot0 = this.slot0SubId;
            int slot1 = this.slot1SubId;
        }
    }

    public void restoreState(Bundle savedInstanceState)
    {
        // Restores the id saved under "subId", or -1 when absent. This goes through
        // setSelectedSubId, so the icon must already be bound.
        this.setSelectedSubId(savedInstanceState.getInt("subId", -1));
    }

    public void bindView(View view)
    {
        this.simIcon = (BaseImageView) view;
        this.simIcon.setViewVisible(PhoneNumberHelper.getInstance().hasMultipleSims());
        this.simIcon.setOnClickListener(this);
    }

    public void setSelectedSubId(int subId)
    {
        this.selectedSubId = subId;
        // Shows the slot 1 icon only when the selection equals slot 0's id. Any other value,
        // including -1, shows the slot 2 icon.
        this.simIcon.setImageDrawable(getDrawable(this.selectedSubId == this.slot0SubId ? R.drawable.sim_card_1 : R.drawable.sim_card_2));
    }

    @Override
    public void onClick(View view)
    {
        if (view == this.simIcon)
        {
            // Toggles the selection: from slot 0's id it moves to slot 1's id, and from anything
            // else, including -1, it moves back to slot 0's id.
            setSelectedSubId(this.selectedSubId == this.slot0SubId ? this.slot1SubId : this.slot0SubId);
        }
    }

    /**
     * Returns -1 without telephony. With one SIM it uses slot 0's id unless that is negative, so
     * slot0 -1 and slot1 3 gives 3. With several SIMs it returns the user's selection.
     */
    public int resolveSubId()
    {
        if (!PhoneNumberHelper.getInstance().isTelephonyReady())
        {
            return -1;
        }
        if (!PhoneNumberHelper.getInstance().hasMultipleSims())
        {
            return this.slot0SubId < 0 ? this.slot1SubId : this.slot0SubId;
        }
        return this.selectedSubId;
    }
}
