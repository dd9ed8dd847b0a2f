/*
 * Shows a conversation's media in a photo grid screen and supplies a settings row that counts the
 * conversation's media messages. createIntent packs the participant list into an extra as bytes.
 * onCreate merges the intent extras into the saved state, unpacks that list, hands it to a
 * PhotoGridFragment and then starts its loader. The fragment's first-load flag and its selection
 * are written on save and read back on create, so a recreated screen keeps them.
 * MediaCountPreference runs its count on the database handler and shows or hides itself by the
 * result.
 */
package com.qualezo.lib.ui.convo.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ActionModeMenu;
import com.qualezo.lib.BooleanBundleState;
import com.qualezo.lib.IntentLauncher;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.ResultRegistry;
import com.qualezo.lib.SettingsItemBase;
import com.qualezo.lib.ThemedActivity;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.PhotoGridFragment;
import com.qualezo.lib.WeakCallbackTask;

public class ConvoMediaActivity extends ThemedActivity {

    public PhotoGridFragment presenter;

    public ConvoMediaActivity() {
    }

    /**
     * A null conversation leaves out the participants extra, so onCreate finds no participant
     * bytes.
     */
    public static Intent createIntent(Context context, RecipientList conversation) {
        Intent i = new Intent(context, ConvoMediaActivity.class);
        if (conversation != null) {
            i.putExtra("participants", Logger2.toBytes(conversation));
        }
        return i;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        // The participant bytes arrive as intent extras on a fresh start, so they must be merged
        // into this bundle before they are read below.
        savedInstanceState = mergeIntentExtras(savedInstanceState);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.convo_settings_media_activity);

        RecipientList conversation = Logger2.fromBytes(savedInstanceState.getByteArray("participants"));
        addViewHook(conversation);

        ActionModeMenu menu = getContentHelper().getActionModeMenu();
        menu.setStyle(ActionModeMenu.STYLE_UP);
        menu.titleView.setText(R.string.settings_media_title);
        menu.apply();

        // The conversation is set after attaching but before initLoader, so the loader started at
        // the end can use it.
        presenter = new PhotoGridFragment(this);
        presenter.attachTo(getMainLayout());
        presenter.conversation = conversation;

        // Both restores read from the merged bundle, which on recreation holds what
        // onSaveInstanceState wrote.
        presenter.firstLoad.restore(savedInstanceState);
        presenter.selectionManager.restoreState(savedInstanceState);

        // Uses loader id 0 with the fragment as its callbacks, so the fragment itself loads the
        // grid.
        presenter.getLoaderManager().initLoader(0, null, presenter);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Rebinds every grid cell on each resume without restarting the loader.
        presenter.adapter.notifyDataSetChanged();
    }

    /**
     * Back finishes through the registry's launcher with a result instead of the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        ((IntentLauncher) ResultRegistry.instance.forActivity(this)).finishWithResult();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the selection and the first-load flag under the flag's own key, the same pair that
        // onCreate restores.
        presenter.selectionManager.saveState(outState);
        BooleanBundleState toggleState = presenter.firstLoad;
        outState.putBoolean(toggleState.key, toggleState.value);
    }

    /**
     * Settings row that shows the conversation's media message count and hides itself when the
     * count is zero. Its intent opens this activity for the conversation.
     */
    public static class MediaCountPreference extends SettingsItemBase implements WeakCallbackTask.Callback {
        public WeakCallbackTask<?, ?> loader;

        public MediaCountPreference(ThemedActivity activity, RecipientList conversation, long convoId) {
            super(activity);
            this.convoId = convoId;
            setTitle(R.string.settings_media_title);
            intent = ConvoMediaActivity.createIntent(context, conversation);
        }

        public TextView valueView;
        public long convoId;

        @Override
        public void onBindView(View view) {
            // The value view is inflated on the first bind and reused on later binds.
            if (valueView == null) {
                valueView = (TextView) inflateInto(view, R.id.title_row_holder, R.layout.settings_preference_value_text);
            }

            // Any count still held from an earlier bind is cancelled before a new one is posted.
            MessageDatabase.getInstance().cancelTask(loader);
            MessageDatabase database = MessageDatabase.getInstance();
            // The task is kept in loader so the next bind can cancel it, and convoId is the input
            // that compute later receives.
            WeakCallbackTask task = loader = WeakCallbackTask.create(this, convoId);
            database.handler.post(task);
        }

        @Override
        public Object compute(Object input) {
            // The input is the boxed convoId given to WeakCallbackTask.create, and the count is
            // read from the message store.
            long convoId = (Long) input;
            return MessageDatabase.getInstance().store.countMediaMessages(convoId);
        }

        @Override
        public void onResult(Object input, Object result) {
            int count = (Integer) result;
            // A count of 0 hides the row, while a count of 5 shows it with the text 5.
            visible = count > 0;
            updateVisibility();
            valueView.setText("" + count);
        }
    }
}
