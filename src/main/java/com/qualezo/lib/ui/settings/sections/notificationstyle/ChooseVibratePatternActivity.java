/*
 * Shows a selectable list of vibrate patterns, standard ones first and custom ones after, either
 * globally or for the contacts passed in the launch intent. Every row is bound to the same
 * vibratePattern setting. onCreate builds the rows and registers on the app bus, and onDestroy
 * unregisters. The three onEventMainThread handlers keep the list in step as patterns are added,
 * changed or deleted. Tapping a row reaches onResult, which previews the chosen pattern, and the
 * action button opens MakeVibratePatternActivity to record a new one.
 */
package com.qualezo.lib.ui.settings.sections.notificationstyle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.Launcher;
import com.qualezo.lib.BooleanSetting;
import com.qualezo.lib.BaseSettingsActivity;
import com.qualezo.lib.CustomHintPreference;
import com.qualezo.lib.DrawableLoader;
import com.qualezo.lib.IntentLauncher;
import com.qualezo.lib.ResultRegistry;
import com.qualezo.lib.BasePreference;
import com.qualezo.lib.PerContactHeader;
import com.qualezo.lib.SettingsCategoryPreference;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.SettingKeys;
import com.qualezo.lib.RowList;
import com.qualezo.lib.ResultListener2;
import com.qualezo.lib.VibratePattern;
import com.qualezo.lib.ContactCache;
import com.qualezo.lib.MediaIds;
import com.qualezo.lib.PersistentValue;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.VibratorCompat;
import com.qualezo.lib.VibratePatternRow;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

import java.util.List;

/**
 * Choose the vibrate pattern to assign to the default or per-contact notification style
 */
public class ChooseVibratePatternActivity extends BaseSettingsActivity implements ResultListener2, View.OnClickListener {

    /**
     * One setting instance is shared by every pattern row, so choosing any row writes the single
     * value that all rows compare against to show their selection.
     */
    public BooleanSetting<Long> vibratePatternSetting;
    public CustomHintPreference customHint;

    /**
     * The contacts are serialized with Logger2.toBytes into the "contacts" extra that getContacts
     * reads back; a null list leaves the extra out.
     */
    public static Intent createIntent(Context context, RecipientList contacts) {
        Intent intent = new Intent(context, ChooseVibratePatternActivity.class);
        if (contacts != null) {
            intent.putExtra("contacts", Logger2.toBytes(contacts));
        }
        return intent;
    }

    @Override
    public RecipientList getContacts() {
        return getIntentExtras().get("contacts");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.notificationstyle_prompt_vibrate_pattern);

        // Only per-contact mode gets a header naming the contacts, so getContacts is dereferenced
        // only on this non-global path.
        if (!isGlobal()) {
            addPreference(new PerContactHeader(this, getActivityContext().getString(R.string.settings_per_contact_for, getContacts().getDisplayNames())));
        }

        vibratePatternSetting = new BooleanSetting<>(getSettings().get(SettingKeys.Keys.vibratePattern));

        addPreference(new SettingsCategoryPreference(this, R.string.notificationstyle_prompt_vibrate_pattern_standard, false));
        addPatternItems(ContactCache.getInstance().getStandardPatterns());

        addPreference(new SettingsCategoryPreference(this, R.string.notificationstyle_prompt_vibrate_pattern_custom, true));
        addPatternItems(ContactCache.getInstance().getCustomPatterns());

        // The hint is kept in a field so that refreshState can toggle its visibility later.
        addPreference(customHint = new CustomHintPreference(this, R.string.notificationstyle_prompt_vibrate_pattern_custom_hint));

        getActionButton().setOnClickListener(this);

        // This registration is paired with the unregister in onDestroy, and it is what delivers
        // the pattern events to the handlers below.
        App.getBus().register(this, false, 0);
    }

    public final void addPatternItems(List<MediaIds> patterns) {
        for (MediaIds pattern : patterns) {
            // Each row gets the shared setting and this activity as its listener, so a tap on the
            // row reaches onResult.
            BasePreference<BooleanSetting<Long>> item = new VibratePatternRow(this, pattern.id, vibratePatternSetting);
            addPreference(item);
            item.setListener(this);
        }
    }

    public void onEventMainThread(VibratePattern.AddedEvent event) {
        // A newly added pattern is appended at the end of the list and its id is written straight
        // into the shared setting, so it becomes the selected pattern.
        VibratePatternRow item = new VibratePatternRow(this, event.patternId, vibratePatternSetting);
        addPreference(item);
        item.setListener(this);
        ((BooleanSetting) item.setting).set(item.getPatternId());
    }

    public void onEventMainThread(VibratePattern.ChangedEvent event) {
        // Only VibratePatternRow rows are scanned; the first row whose id matches is refreshed and
        // the loop stops there.
        RowList.RowIterator rows = getPreferenceList().iterate(VibratePatternRow.class);
        while (rows.hasNext()) {
            VibratePatternRow item = (VibratePatternRow) rows.next();
            if (item.getPatternId() == event.patternId) {
                // The cached pattern is cleared before getPattern is called, so the summary is
                // built from the changed pattern's name.
                item.pattern = null;
                item.setSummary(item.getPattern().name);
                break;
            }
        }
    }

    public void onEventMainThread(VibratePattern.DeletedEvent event) {
        RowList.RowIterator rows = getPreferenceList().iterate(VibratePatternRow.class);
        while (rows.hasNext()) {
            VibratePatternRow item = (VibratePatternRow) rows.next();
            // If the removed row was the selected one, the iterator is rewound and the first row
            // it then yields becomes the new selection; if rewind returns false, no replacement is
            // chosen.
            if (item.getPatternId() == event.patternId) {
                removePreference(item);

                // the deleted pattern was selected, so select another one
                if (item.isSelected() && rows.rewind()) {
                    VibratePatternRow replacement = (VibratePatternRow) rows.next();
                    ((BooleanSetting) replacement.setting).set(replacement.getPatternId());
                }
                break;
            }
        }
    }

    @Override
    public void onResult(BasePreference source) {
        // Any preview still running from an earlier tap is cancelled first; the row's setting
        // value is the pattern id, which is looked up in ContactCache to get the ids to vibrate.
        VibratorCompat.getInstance().vibrator.cancel();
        VibratorCompat.getInstance().vibrate(ContactCache.getInstance().getPattern(((Long) ((PersistentValue) source.setting).get()).longValue()).ids);
    }

    @Override
    public void onClick(View view) {
        Launcher navigator = ResultRegistry.instance.forActivity(this);
        Intent intent = MakeVibratePatternActivity.createIntent(getActivityContext(), getContacts());
        ((IntentLauncher) navigator).launch(intent);
    }

    @Override
    public void refreshState() {
        // The hint is shown only when no pattern row reports a pattern, and the scan stops at the
        // first row that does.
        boolean hasPattern = false;
        RowList.RowIterator rows = getPreferenceList().iterate(VibratePatternRow.class);
        while (rows.hasNext()) {
            if (((VibratePatternRow) rows.next()).hasPattern()) {
                hasPattern = true;
                break;
            }
        }
        customHint.visible = !hasPattern;
        // The row's view may not be bound yet, so the visible flag is set as well; the view is
        // updated directly only when it exists.
        View hintView = customHint.view;
        if (hintView != null) {
            hintView.setVisibility(ViewUtil.toVisibility(!hasPattern));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any preview so that the vibration does not continue after the screen leaves the
        // foreground.
        VibratorCompat.getInstance().vibrator.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.getBus().unregister(this);
    }
}
