/*
 * Dialog for renaming a group. It shows a text field filled with the group's display name, or
 * empty when there is none. OK posts a GroupNameSavedEvent on the App bus with the conversation id
 * from "ci", the group decoded from the "dn" bytes and the trimmed text, then dismisses. Every
 * dismissal, whether by OK or not, schedules ConversationController.postRefresh with a delay
 * argument of 100.
 */
package com.qualezo.lib;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseEditText;
import com.qualezo.lib.ui.main.App;

public class EditGroupNameDialog extends CommonDialogFragment implements DialogCallback {

    public BaseEditText textInput;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(getContext(), R.layout.settings_textpreference_dialog, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleResource(R.string.groupname_edit_dialog_title);

        textInput = (BaseEditText) getView().findViewById(com.smaato.soma.R.id.text);
        RecipientList group = getGroup();
        textInput.setInitialText(group.hasDisplayName() ? group.displayName : "");
        textInput.requestFocus();

        // The text is trimmed, so "  Family " is saved as "Family", and an empty field posts an
        // empty name.
        setOnClickAndDismiss(getView().findViewById(R.id.ok), view ->
            App.getBus().post(new GroupNameSavedEvent(getArgs().bundle.getLong("ci"), getGroup(), textInput.getText().toString().trim())));

        setDismissOnClick(getView().findViewById(com.facebook.R.drawable.com_facebook_profile_picture_blank_square));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        App.app.post(ConversationController::postRefresh, 100);
    }

    /**
     * Decodes the "dn" bytes again on every call, so the event and the initial text each get their
     * own result of fromBytes.
     */
    public final RecipientList getGroup() {
        return Logger2.fromBytes(getArgs().bundle.getByteArray("dn"));
    }

    /**
     * An inner class rather than a static one, so every event keeps a reference to the dialog that
     * created it.
     */
    public class GroupNameSavedEvent extends BaseEvent {
        public String name;
        public long conversationId;
        public RecipientList group;

        public GroupNameSavedEvent(long conversationId, RecipientList group, String name) {
            this.conversationId = conversationId;
            this.group = group;
            this.name = name;
        }
    }
}
