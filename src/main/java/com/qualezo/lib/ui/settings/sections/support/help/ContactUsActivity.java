/*
 * Shows the contact-us form under a toolbar, attaching it to the main layout in onCreate and
 * releasing it in onDestroy. updateStyle does not restyle anything. It looks up this activity's
 * IntentLauncher in ResultRegistry, marks it waiting and finishes with a result.
 */
package com.qualezo.lib.ui.settings.sections.support.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ActionModeMenu;
import com.qualezo.lib.ContactUsForm;
import com.qualezo.lib.IntentLauncher;
import com.qualezo.lib.ResultRegistry;
import com.qualezo.lib.ThemedActivity;

public class ContactUsActivity extends ThemedActivity {

    public ContactUsForm contactUsItem;

    public static Intent createIntent(Context context) {
        return new Intent(context, ContactUsActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_support_contact_us_activity);
        ActionModeMenu toolbarHolder = getContentHelper().getActionMenu();
        toolbarHolder.title.setText(R.string.settings_support_contact_us_title);
        // The numeric style is passed as is, where SettingsSupportActivity uses
        // ActionModeMenu.STYLE_UP.
        toolbarHolder.setStyle(101);
        toolbarHolder.build();
        contactUsItem = new ContactUsForm(this);
        contactUsItem.attach(getMainLayout());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy, the reverse of the order PostIdeaActivity uses.
        contactUsItem.release();
    }

    @Override
    public void updateStyle() {
        // The cast assumes the registry entry for this activity is an IntentLauncher; any other
        // type throws ClassCastException.
        IntentLauncher launcher = (IntentLauncher) ResultRegistry.instance.forActivity(this);
        // The waiting flag is set before finishWithResult runs.
        launcher.waiting = true;
        launcher.finishWithResult();
    }
}
