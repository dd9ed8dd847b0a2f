/*
 * A dialog fragment that asks for an email address and a name, prefilled from AppPreferences. On
 * OK it stores both values, then either shows an error when one is empty or schedules a
 * request-token call through the shared SupportAuthClient, with this fragment set as listener. The
 * field text is kept across recreation through the saved-state bundle. Outcomes go to the app bus:
 * notifySuccess posts success, while onSignInFailed, or a dismissal with no request pending, posts
 * failure.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseButton;
import com.qualezo.lib.ui.common.base.BaseEditText;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SupportSignInFragment extends CommonDialogFragment implements DialogCallback, SupportAuthClient.Listener {
    public Activity activity;
    public BaseEditText emailField;
    public BaseEditText nameField;
    public BaseButton okButton;
    /**
     * Set only after the token request is scheduled. onDismiss posts a failure event only while
     * this is false, so dismissing after a request started leaves the outcome to notifySuccess or
     * onSignInFailed.
     */
    public boolean requestPending;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View fragmentView = inflater.inflate(R.layout.settings_support_sigin_in, container, false);

        emailField = (BaseEditText) ViewUtil.findView(fragmentView, R.id.email_address);
        nameField = (BaseEditText) ViewUtil.findView(fragmentView, R.id.name);
        okButton = (BaseButton) ViewUtil.findView(fragmentView, R.id.ok);

        String email = AppPreferences.getInstance().userVoiceEmailPref.get();
        String name = AppPreferences.getInstance().userVoiceNamePref.get();

        if (!TextUtils.isEmpty(email)) {
            emailField.setText(email);
        }
        if (!TextUtils.isEmpty(name)) {
            nameField.setText(name);
        }
        setOnClickAndDismiss(okButton, view -> {
            CharSequence emailText = emailField.getText();
            CharSequence nameText = nameField.getText();

            // Both values are saved before validation, so incomplete input also prefills the
            // dialog next time.
            AppPreferences.getInstance().userVoiceEmailPref.set(emailText.toString());
            AppPreferences.getInstance().userVoiceNamePref.set(nameText.toString());

            // Returning here leaves requestPending false, which onDismiss reads to post a failure
            // event.
            if (TextUtils.isEmpty(emailText) || TextUtils.isEmpty(nameText)) {
                ErrorDialog dialog = new ErrorDialog(activity);
                dialog.setMessage(R.string.settings_support_signin_email_or_name_not_specified_error);
                dialog.duration = 0;
                dialog.applyDefaults();
                dialog.show();
                return;
            }

            // Disabling OK blocks another click from scheduling a second request.
            okButton.setEnabled(false);
            // The client is a shared instance, so each accepted click overwrites its email, name
            // and listener before the request is scheduled on the client's handler.
            SupportAuthClient authClient = SupportAuthClient.INSTANCE;
            authClient.email = emailText.toString();
            authClient.userName = nameText.toString();
            authClient.listener = this;
            Handler handler = authClient.handler;
            HashMap<String, String> params = new HashMap<>();
            List<ApiRequest.RequestListener> callbacks = new ArrayList<>(1);
            callbacks.add(new RequestTokenCallback(authClient));
            // Sends a GET to the request-token endpoint with an empty parameter map and a single
            // callback, RequestTokenCallback, built from the same client.
            new ApiRequest("api/v1/oauth/request_token.json", "get", params, callbacks, null, false, 0).schedule(handler);
            requestPending = true;
        });

        setDismissOnClick(fragmentView.findViewById(com.facebook.R.drawable.com_facebook_profile_picture_blank_square));

        return fragmentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored under the keys that onActivityCreated reads back, so unsubmitted text survives
        // recreation.
        outState.putCharSequence("emailAddress", emailField.getText());
        outState.putCharSequence("name", nameField.getText());
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no saved bundle, the values that createContentView filled in from preferences stay
        // unchanged.
        if (savedInstanceState == null) {
            return;
        }
        if (savedInstanceState.containsKey("emailAddress")) {
            emailField.setText(savedInstanceState.getCharSequence("emailAddress"));
        }
        if (savedInstanceState.containsKey("name")) {
            nameField.setText(savedInstanceState.getCharSequence("name"));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ViewUtil.hideKeyboard((Context) getActivity(), (View) okButton);
        if (!requestPending) {
            App.getBus().post(new SignInFailedEvent());
        }
    }

    @Override
    public void notifySuccess() {
        App.getBus().post(new SignInSuccessEvent());
    }

    @Override
    public void onSignInFailed() {
        // Marked as an error, unlike the empty-field dialog, and it is followed by the same
        // failure event that a pending-free dismissal posts.
        ErrorDialog dialog = new ErrorDialog(activity);
        dialog.setMessage(R.string.settings_support_signin_failed);
        dialog.duration = 0;
        dialog.error = true;
        dialog.show();
        App.getBus().post(new SignInFailedEvent());
    }

    public static class SignInSuccessEvent extends BaseEvent {
    }

    public static class SignInFailedEvent extends BaseEvent {
    }
}
