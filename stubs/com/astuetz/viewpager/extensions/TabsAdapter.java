// Stands in for com.astuetz.viewpager.extensions.TabsAdapter (android-viewpagertabs, not served):
// the adapter that makes the tab view for each page.
package com.astuetz.viewpager.extensions;

import android.view.View;

public interface TabsAdapter {
    View getView(int position);
}
