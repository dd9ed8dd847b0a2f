package com.qualezo.lib;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseButton;
import com.qualezo.lib.ui.common.base.BaseEditText;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

/**
 * The contact form of the support screen: the user writes a message, and sending it opens the
 * dialog that asks for an email address and name and posts the ticket. Once the ticket is sent
 * (SupportContactFragment.EmailSentEvent) the screen closes.
 */
public class ContactUsForm extends BasePresenter implements View.OnClickListener, TextWatcher {
    public BaseEditText messageField;
    public BaseButton sendButton;

    public ContactUsForm(ThemedActivity activity) {
        super(activity);
    }

    /** Adds the form to the container and starts listening for the sent ticket. */
    public void attach(ViewFactory container) {
        ViewWrapper form = container.inflate(R.layout.settings_support_contact_us_form);
        container.addView(form.getView());
        view = form;
        messageField = ViewUtil.findView(form, R.id.contactMessage);
        messageField.addTextChangedListener(this);
        sendButton = ViewUtil.findView(form, R.id.contactSendButton);
        sendButton.setOnClickListener(this);
        updateSendButton();
        App.getBus().register(this, false, 0);
    }

    /** Stops listening for the sent ticket. */
    public void release() {
        App.getBus().unregister(this);
    }

    /** A message of only whitespace cannot be sent. */
    public final void updateSendButton() {
        sendButton.setEnabled(!TextUtils.isEmpty(messageField.getText().toString().trim()));
    }

    @Override
    public void onClick(View v) {
        String message = messageField.getText().toString().trim();
        if (!TextUtils.isEmpty(message)) {
            Bundle args = new Bundle();
            args.putString("emailMessage", message);
            SupportContactFragment dialog = new SupportContactFragment();
            dialog.setArguments(args);
            dialog.show(activity);
        }
    }

    public void onEventMainThread(SupportContactFragment.EmailSentEvent event) {
        activity.finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSendButton();
    }
}
