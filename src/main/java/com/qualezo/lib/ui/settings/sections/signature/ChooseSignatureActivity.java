/*
 * Builds a settings screen for picking a message signature, with one PerContactSignatureRow for
 * each set entity known to the database syncer. onCreate adds rows in a fixed order: an optional
 * recipient header, the prompt toggle, the signatures category, the conflict notice, the signature
 * rows, the not-found row and the reset row. It then registers on the app bus so the three
 * onEventMainThread handlers can add, remove or update signature rows while the screen is open.
 * refreshState derives every row's visibility and enabled state from two inputs: whether sync is
 * enabled and the prompt toggle. The floating button opens the signature edit dialog, and
 * ChooseSignatureLink builds the intent that launches this screen.
 */
package com.qualezo.lib.ui.settings.sections.signature;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.BasePreference;
import com.qualezo.lib.BaseSettingsActivity;
import com.qualezo.lib.BooleanSetting;
import com.qualezo.lib.ConflictNoticeRow;
import com.qualezo.lib.EntityRef;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.PerContactHeader;
import com.qualezo.lib.PerContactSignatureRow;
import com.qualezo.lib.PreferenceScreen;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.ResetToDefaultsItem;
import com.qualezo.lib.RowList;
import com.qualezo.lib.SettingKeys;
import com.qualezo.lib.SettingsCategoryPreference;
import com.qualezo.lib.SettingsItemBase;
import com.qualezo.lib.SignatureEditDialog;
import com.qualezo.lib.SignaturePromptItem;
import com.qualezo.lib.SignaturesNotFoundRow;
import com.qualezo.lib.ui.common.fab.FloatingActionButtonBackground;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

public class ChooseSignatureActivity extends BaseSettingsActivity implements View.OnClickListener {
    public FloatingActionButtonBackground fab;
    public SignaturePromptItem defaultSignatureItem;
    public ConflictNoticeRow conflictItem;

    public SettingsCategoryPreference signaturesListItem;
    public SignaturesNotFoundRow noSignatureItem;
    public ResetToDefaultsItem perContactItem;

    public BooleanSetting<Long> contactIdPref;

    /**
     * Created lazily on first use. Every row built by addContactSignatureItem gets this same
     * instance, so the conflict check in refreshState reads the state those rows share.
     */
    public final BooleanSetting<Long> getContactIdPref() {
        if (contactIdPref == null) {
            contactIdPref = new BooleanSetting<>(getSettings().getSetting(SettingKeys.Setting.signature));
        }
        return contactIdPref;
    }

    @Override
    public RecipientList getContactRecipients() {
        // Reads the "contacts" extra, which ChooseSignatureLink writes with Logger2.toBytes only
        // when it was given a non-null list.
        return getLaunchArgs().getCachedBytes("contacts");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_default_signature_title);
        // The recipient header appears only outside default mode, labelled with the id of the
        // launch recipients.
        if (!isDefaultMode()) {
            addRow(new PerContactHeader(this, asContext().getString(R.string.settings_per_contact_for, getContactRecipients().getId())));
        }
        addRow(new SettingsCategoryPreference(this, R.string.signature_prompt_whenComposingAddSignature, false));
        addRow(defaultSignatureItem = new SignaturePromptItem(this, getSettings()));
        addRow(signaturesListItem = new SettingsCategoryPreference(this, R.string.signature_prompt_yourSignatures, true));
        addRow(conflictItem = new ConflictNoticeRow(this, R.string.settings_conflict));
        // Only entities whose isSet() is true get a row at startup; later ones arrive through the
        // GroupKey event.
        for (EntityRef entityRef : MessageDatabase.getInstance().syncer.getEntities()) {
            if (entityRef.isSet()) {
                addContactSignatureItem(entityRef.id);
            }
        }
        fab = createFab();
        fab.setOnClickListener(this);
        // The not-found and reset rows are added after the signature rows so they end the list.
        addRow(noSignatureItem = new SignaturesNotFoundRow(this));
        addRow(perContactItem = new ResetToDefaultsItem(this, getSettings(), false));
        // The onEventMainThread handlers get events only after this registration; onDestroy undoes
        // it.
        App.getBus().register(this, false, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.getBus().unregister(this);
    }

    public final PerContactSignatureRow addContactSignatureItem(long contactId) {
        PerContactSignatureRow row = new PerContactSignatureRow(this, contactId, getContactIdPref());
        addRow(row);
        return row;
    }

    /**
     * Appends a row for the new id and sets its value to its own contact id, selecting it. It also
     * turns the prompt toggle on.
     */
    public void onEventMainThread(EntityRef.GroupKey event) {
        PerContactSignatureRow row = addContactSignatureItem(event.id);
        row.value.set(row.getContactId());
        ((BooleanSetting) defaultSignatureItem.value).set(true);
        // keep the reset item at the bottom of the list
        RowList.RowIterator it = getRows().iterator(ResetToDefaultsItem.class);
        // addRow appends after the reset row, so the reset row is removed and re-added to put it
        // last again.
        if (it.hasNext()) {
            BasePreference pref = it.next();
            removeRow(pref);
            addRow(pref);
        }
    }

    /**
     * Removes the first signature row whose id matches and then stops, because of the break.
     */
    public void onEventMainThread(EntityRef.ContactKey event) {
        RowList.RowIterator it = getRows().iterator(PerContactSignatureRow.class);
        while (it.hasNext()) {
            PerContactSignatureRow row = (PerContactSignatureRow) it.next();
            if (row.getContactId() == event.id) {
                removeRow(row);
                // If the removed row was customized, its selection passes to the row after it. For
                // example, with rows 4, 7 and 9, removing a customized 7 sets row 9's value to 9.
                if (row.isCustomized() && it.hasMoreAfter()) {
                    PerContactSignatureRow next = (PerContactSignatureRow) it.next();
                    next.value.set(next.getContactId());
                }
                refreshState();
                break;
            }
        }
    }

    /**
     * Clears the pending input of the matching row and saves its trimmed edit text, so "  Best  "
     * is stored as "Best".
     */
    public void onEventMainThread(EntityRef.MessageKey event) {
        RowList.RowIterator it = getRows().iterator(PerContactSignatureRow.class);
        while (it.hasNext()) {
            PerContactSignatureRow row = (PerContactSignatureRow) it.next();
            if (row.getContactId() == event.id) {
                row.pendingInput = null;
                row.setSignature(row.getEditState().text.trim());
                break;
            }
        }
    }

    @Override
    public void refreshState() {
        // With sync disabled, only the fab host, fab, not-found row, reset row and bottom height
        // are updated. For example, enabled=true with the toggle off hides the category and the
        // fab and disables every signature row.
        boolean enabled = MessageDatabase.getInstance().syncer.isSyncEnabled();
        boolean defaultOn = (Boolean) ((BooleanSetting) defaultSignatureItem.value).get();
        getFabHost().setViewVisibleAnimated(enabled);
        if (enabled) {
            signaturesListItem.visible = defaultOn;
            // A row's view may not exist yet, so the visible flag is set first and the view is
            // changed only when present.
            View listView = signaturesListItem.view;
            if (listView != null) {
                listView.setVisibility(ViewUtil.toVisibility(defaultOn));
            }
            boolean conflict = conflictItem.visible = getContactIdPref().hasConflict();
            View conflictView = conflictItem.view;
            if (conflictView != null) {
                conflictView.setVisibility(ViewUtil.toVisibility(conflict));
            }
            getRows().forEach(row -> {
                if (row instanceof PerContactSignatureRow) {
                    row.setEnabled(defaultOn);
                }
            });
        }
        // The fab shows when sync is off, or when sync is on and the toggle is on.
        fab.setViewVisibleAnimated(!enabled || defaultOn);
        boolean noSignatureShown = noSignatureItem.visible = !enabled;
        View noSignatureView = noSignatureItem.view;
        if (noSignatureView != null) {
            noSignatureView.setVisibility(ViewUtil.toVisibility(noSignatureShown));
        }
        // The reset item is usable only outside default mode and when the settings match any of
        // the list keys.
        perContactItem.setEnabled(!isDefaultMode() && getSettings().anyMatch(list.getKeys()));
        // The bottom area fills the parent only while the not-found row is visible, which means
        // while sync is disabled.
        setBottomHeight(noSignatureItem.visible ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // Passes -1L to the dialog instead of any row's contact id.
        SignatureEditDialog.show(this, -1L);
    }

    /**
     * A settings entry whose intent opens this screen, carrying the recipients as bytes only when
     * a list is supplied.
     */
    public static class ChooseSignatureLink extends SettingsItemBase {

        public ChooseSignatureLink(PreferenceScreen parent, RecipientList contacts) {
            super(parent);
            setTitleResource(R.string.settings_default_signature_title);
            Intent intent = new Intent(activity, ChooseSignatureActivity.class);
            if (contacts != null) {
                intent.putExtra("contacts", Logger2.toBytes(contacts));
            }
            this.intent = intent;
        }

    }

}
