/*
 * Lets the user pick contacts from a tabbed pager and returns them to the caller as a serialized
 * recipient list. The two static factories build the launch intent, and its "mode" extra decides
 * which confirm control appears: the action-bar OK button in mode 0, the send bar in mode 1. Pages
 * and adapters read and toggle the shared selectedContacts through the ObservableSelection
 * methods. Each toggle notifies selection observers and refreshes the buttons. Every exit path
 * goes through setResultAndFinish, and callers decode the result with getPickedContacts and
 * getSendAsMode.
 */
package com.qualezo.lib.ui.common.pick.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ActionModeMenu;
import com.qualezo.lib.AppPreferences;
import com.qualezo.lib.ButtonBar;
import com.qualezo.lib.ButtonSpec;
import com.qualezo.lib.ChangeNotifier;
import com.qualezo.lib.Contact;
import com.qualezo.lib.IntentLauncher;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.ObservableSelection;
import com.qualezo.lib.PickPagerAdapter;
import com.qualezo.lib.TabAdapter;
import com.qualezo.lib.ResultRegistry;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.ThemeManager;
import com.qualezo.lib.ThemedActivity;
import com.qualezo.lib.ViewFactory;
import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.ui.common.tabs.FixedTabsViewWithSlider;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

public class PickContactsActivity extends ThemedActivity
    implements ObservableSelection, ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Shared static list returned when the up/back item in the action bar is tapped, instead of
     * the current selection.
     */
    public static final RecipientList ALL_CONTACTS = new RecipientList();
    public ViewWrapper okButton;
    public ButtonBar sendButton;
    /**
     * Current selection, toggled by removeEntry; it is saved across instance state and serialized
     * into the result under the same "picked_contacts" key.
     */
    public RecipientList selectedContacts = new RecipientList();
    /**
     * selectionObservable fires after every toggle; pageObservable fires when the pager changes
     * page.
     */
    public ChangeNotifier selectionObservable = new ChangeNotifier();
    public ChangeNotifier pageObservable = new ChangeNotifier();

    /**
     * Mode 1 shows the send bar, whose SMS and MMS buttons choose the send-as value in the result.
     */
    public static Intent createPickContactsIntent(Context context) {
        Intent intent = new Intent(context, PickContactsActivity.class);
        intent.putExtra("title_string_resource", R.string.pickcontacts_title);
        intent.putExtra("mode", 1);
        intent.setAction(Intent.ACTION_PICK);
        return intent;
    }

    /**
     * Mode 0 shows the OK button in the action bar instead of the send bar.
     */
    public static Intent createPickRecipientsIntent(Context context) {
        Intent intent = new Intent(context, PickContactsActivity.class);
        intent.putExtra("title_string_resource", R.string.pickrecipients_title);
        intent.putExtra("mode", 0);
        intent.setAction(Intent.ACTION_PICK);
        return intent;
    }

    /**
     * Returns -1 when the extra is absent; updateButtons then hides both controls.
     */
    public final int getMode() {
        return getLaunchArgs().intent.getIntExtra("mode", -1);
    }

    /**
     * Only one control can be visible, and only while something is selected; for example, mode 0
     * with three contacts shows OK and hides the send bar.
     */
    public final void updateButtons() {
        okButton.setViewVisibleAnimated(getMode() == 0 ? selectedContacts.size() > 0 : false);
        sendButton.setVisible(getMode() == 1 ? !selectedContacts.isEmpty() : false);
    }

    /**
     * Writes the result into the launcher registered for this activity and then finishes. An empty
     * list yields RESULT_CANCELED, and "sA" carries the send mode later read by getSendAsMode.
     */
    public final void setResultAndFinish(RecipientList pickedContacts, int sendAsMode) {
        IntentLauncher result = (IntentLauncher) ResultRegistry.instance.forActivity(this);
        int resultCode = pickedContacts.isEmpty() ? RESULT_CANCELED : RESULT_OK;
        Intent data = new Intent("dontcare");
        if (pickedContacts != null) {
            data.putExtra("picked_contacts", Logger2.toBytes(pickedContacts));
        }
        data.putExtra("sA", sendAsMode);
        IntentLauncher pendingResult = result;
        pendingResult.hasResult = true;
        pendingResult.resultCode = resultCode;
        pendingResult.intent = data;
        pendingResult.finishWithResult();
    }

    @Override
    public boolean containsAll(Collection<Contact> entries) {
        // An empty collection reports false, so an empty group is never shown as fully selected.
        return !entries.isEmpty() && selectedContacts.containsAll(entries);
    }

    @Override
    public void onBackPressed() {
        // Back returns the current selection rather than cancelling outright; it is only a cancel
        // when nothing is picked.
        setResultAndFinish(selectedContacts, 0);
    }

    @Override
    public void onClick(View v) {
        // OK and the SMS button both return the selection with send mode 0, and the MMS button
        // returns it with mode 1.
        if (v.getId() == R.id.send_as_sms || v.getId() == R.id.ok_button) {
            // SMS
            setResultAndFinish(selectedContacts, 0);
        } else if (v.getId() == R.id.up_item) {
            setResultAndFinish(ALL_CONTACTS, 0);
        } else if (v.getId() == R.id.send_as_mms) {
            // MMS
            setResultAndFinish(selectedContacts, 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pickcontacts_activity);

        ActionModeMenu actionModeMenu = getContentHelper().getActionModeMenu();
        actionModeMenu.listener = this;
        // Falls back to the contacts title when the launch intent carries no title resource.
        actionModeMenu.titleView.setText(getLaunchArgs().intent.getIntExtra("title_string_resource",
                                        R.string.pickcontacts_title));

        actionModeMenu.addButton(
            ButtonSpec.create(R.id.ok_button, false, R.drawable.ic_done_black_24dp, android.R.string.ok, 0, true), true);
        actionModeMenu.addButton(ButtonSpec.create(R.id.up_item, false, R.drawable.abc_ic_ab_back_material, android.R.string.cancel, 0, true), true);
        
        actionModeMenu.build();
        okButton = (ViewWrapper) actionModeMenu.getButton(R.id.ok_button);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The mobile-only preference is passed to the pager only in mode 0; any other mode passes
        // false.
        viewPager.setAdapter(new PickPagerAdapter(this, getMode() == 0 ? AppPreferences.getInstance().addMobileOnlyPref.getValue() : false));
        // Opens on the second page; with an offscreen limit of 2, up to two pages on each side
        // stay alive, so their selection observers stay registered.
        viewPager.setCurrentItem(1);
        viewPager.setOffscreenPageLimit(2);
        FixedTabsViewWithSlider tabsView = (FixedTabsViewWithSlider) findViewById(R.id.tabs);
        tabsView.setSliderColor(ThemeManager.getInstance().settings.getPrimary().onPrimaryColor);
        tabsView.setAdapter(new TabAdapter());
        tabsView.setViewPager(viewPager);
        tabsView.setOnPageChangeListener(this);
        tabsView.setBackgroundColor(ThemeManager.getInstance().settings.getPrimary().backgroundColor);

        // The send bar is built over the large-items view, with this activity registered as its
        // listener.
        sendButton = new ButtonBar((ViewFactory) getContentView().findViewById(R.id.large_items_view), true);
        sendButton.setListener(this);
        // Sets the initial visibility from the mode and the current selection, which starts empty
        // unless it was restored.
        updateButtons();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Lets pages refresh their selection state when they become current.
        pageObservable.notifyObservers();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the selection list with the saved copy, so the buttons must be refreshed to
        // match it.
        selectedContacts = Logger2.fromBytes(savedInstanceState.getByteArray("picked_contacts"));
        updateButtons();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putByteArray("picked_contacts", Logger2.toBytes(selectedContacts));
    }

    public static int getSendAsMode(Intent data) {
        // A missing intent gives 0. Otherwise any value other than 0 counts as 1: a missing extra
        // reads as -1 and gives 1, 0 gives 0, and 1 gives 1.
        return data != null && data.getIntExtra("sA", -1) != 0 ? 1 : 0;
    }

    public static RecipientList getPickedContacts(Intent data) {
        RecipientList selectedContacts;
        if (data == null) {
            selectedContacts = RecipientList.emptyRecipients;
        } else {
            Map<String, RecipientList> memoryFirstCache = new HashMap<>(1);
            selectedContacts = memoryFirstCache.get("picked_contacts");
            if (selectedContacts == null) {
                // Decodes the byte array written by setResultAndFinish under "picked_contacts".
                selectedContacts = Logger2.fromBytes(data.getByteArrayExtra("picked_contacts"));
                memoryFirstCache.put("picked_contacts", selectedContacts);
            }
        }
        return selectedContacts;
    }

    @Override
    public boolean addEntryIfAbsent(Contact pickedContact) {
        // Only reports whether the contact is selected; the list is left unchanged.
        return selectedContacts.containsRecipient(pickedContact);
    }

    @Override
    public void addEntry(boolean addIfAbsent, Contact pickedContact) {
        // Toggles only when the requested state differs from the current one, so asking to add an
        // already selected contact does nothing.
        if (addIfAbsent != selectedContacts.containsRecipient(pickedContact)) {
            removeEntry(pickedContact);
        }
    }

    // Toggles the contact's selection; returns true if it was added
    @Override
    public boolean removeEntry(Contact pickedContact) {
        boolean added;
        try {
            RecipientList pickedContacts = selectedContacts;
            if (pickedContacts.containsRecipient(pickedContact)) {
                pickedContacts.removeRecipient(pickedContact);
                added = false;
            } else {
                if (pickedContacts.addIfValid(pickedContact)) {
                    pickedContacts.notifyListeners();
                }
                added = true;
            }
        } finally {
            // Runs in finally so observers and buttons are refreshed even if changing the list
            // throws.
            selectionObservable.notifyObservers();
            updateButtons();
        }
        return added;
    }

    @Override
    public void addObserver(Observer observer) {
        selectionObservable.addObserver(observer);
    }

    @Override
    public void removeObserver(Observer observer) {
        pageObservable.addObserver(observer);
    }
    
}
