package com.qualezo.lib;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cung.gintext.hollow.R;

/**
 * The pages of the contacts picker: the starred contacts, then all contacts (with a search field
 * and fast scrolling). mobileOnly limits both to mobile numbers.
 */
public class PickPagerAdapter extends FragmentPagerAdapter {

    public static final int[] TITLES = { R.string.pickcontacts_tab_favourites, R.string.pickcontacts_tab_contacts };

    public final boolean mobileOnly;

    public PickPagerAdapter(ThemedActivity activity, boolean mobileOnly) {
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mobileOnly = mobileOnly;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return ContactsListFragment.newInstance(true, mobileOnly, false, false);
        }
        return ContactsListFragment.newInstance(false, mobileOnly, true, true);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }
}
