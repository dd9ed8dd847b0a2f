/*
 * A dialog that collects an email address and a name, remembers both in preferences, and posts a
 * support ticket holding app and device details plus the emailMessage argument. Requests run on a
 * background HandlerThread that is created with the content view and quit in onDestroy. The
 * fragment is itself the request listener: on success it shows a confirmation, hides the keyboard,
 * dismisses the dialog and posts an EmailSentEvent on the app bus; on failure it shows an error
 * dialog.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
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

public class SupportContactFragment extends CommonDialogFragment implements ApiRequest.RequestListener, DialogCallback {
    /**
     * Set in onAttach and used as the context for the validation and failure dialogs.
     */
    public Activity activity;
    /**
     * Bound to the background thread's looper; it is null until createContentView runs, and
     * onDestroy relies on it being set.
     */
    public Handler handler;
    public BaseEditText emailField;
    public BaseEditText nameField;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // OK dismisses the dialog right after queueing the ticket, so the thread ends only once the
        // requests already queued on it have run.
        this.handler.getLooper().quitSafely();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.settings_support_contact_us_email_dialog, container, false);
        this.emailField = (BaseEditText) ViewUtil.findView(view, R.id.email_address);
        this.nameField = (BaseEditText) ViewUtil.findView(view, R.id.name);
        String email = AppPreferences.getInstance().userVoiceEmailPref.get();
        String name = AppPreferences.getInstance().userVoiceNamePref.get();
        // Only non-empty saved values are prefilled; otherwise the layout's own content stays.
        if (!TextUtils.isEmpty(email)) {
            this.emailField.setText(email);
        }
        if (!TextUtils.isEmpty(name)) {
            this.nameField.setText(name);
        }
        setOnClickAndDismiss((BaseButton) ViewUtil.findView(view, R.id.ok), this);
        setDismissOnClick(view.findViewById(com.facebook.R.drawable.com_facebook_profile_picture_blank_square));
        // Each content view creation starts a new thread, and ticket requests are scheduled on its
        // handler rather than on the main thread.
        HandlerThread thread = new HandlerThread("new-ticket-thread", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        this.handler = new Handler(thread.getLooper());
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ok) {
            CharSequence email = this.emailField.getText();
            CharSequence name = this.nameField.getText();
            // Values are saved before validation, so a partly filled form is still remembered next
            // time.
            AppPreferences.getInstance().userVoiceEmailPref.set(email.toString());
            AppPreferences.getInstance().userVoiceNamePref.set(name.toString());
            // Both fields are required; if either is empty, no request is made and an error dialog
            // is shown instead.
            if (TextUtils.isEmpty(email) || TextUtils.isEmpty(name)) {
                ErrorDialog errorDialog = new ErrorDialog(this.activity);
                errorDialog.setMessage(R.string.settings_support_contact_us_email_and_name_fields_required);
                errorDialog.markError();
                errorDialog.mode = 1;
                errorDialog.show();
            } else {
                // The body starts with the app version name and code, then model, brand and
                // Android release each on its own CRLF line, then a blank line and the
                // emailMessage argument.
                String appVersion = "App Version: " + App.app.getVersionName() + " (" + App.app.getVersionCode() + ')';
                String phoneModel = "\r\nPhone Model: " + Build.MODEL;
                String phoneBrand = "\r\nPhone Brand: " + Build.BRAND;
                String androidVersion = "\r\nAndroid Version: " + Build.VERSION.RELEASE;
                String emailMessage = getArgs().bundle.getString("emailMessage");
                String message = appVersion + phoneModel + phoneBrand + androidVersion + "\r\n\r\n" + emailMessage;
                // The keys are email, name and ticket[message]; the fragment is the only listener,
                // so onFinished receives the response.
                HashMap params = new HashMap<>();
                List<ApiRequest.RequestListener> listeners = new ArrayList<>(1);
                params.put("email", email.toString());
                params.put("name", name.toString());
                params.put("ticket[message]", message);
                listeners.add(this);
                ApiRequest apiRequest = new ApiRequest("api/v1/tickets.json", "POST", params, listeners, null, false, 0);
                apiRequest.schedule(this.handler);
            }
        } else if (view.getId() == com.facebook.R.drawable.notification_tile_bg) {
            dismiss();
        }
    }

    @Override
    public void onFinished(ApiRequest request, ApiResponse response) {
        if (response.isSuccess()) {
            // Uses the application context, while the failure path uses the attached activity.
            ErrorDialog successDialog = new ErrorDialog(App.app.appContext);
            successDialog.style = ErrorDialog.defaultStyle;
            successDialog.mode = 1;
            successDialog.setMessage(R.string.settings_support_contact_us_sent_email);
            successDialog.show();
            ViewUtil.hideKeyboard(this.nameField.getContext(), (View) this.nameField);
            if (getDialog() != null) {
                // Dismissing can throw IllegalStateException, which is ignored.
                try {
                    dismiss();
                } catch (IllegalStateException ignored) {
                }
            }
            // Other components learn of the sent ticket through this event on the app bus.
            App.getBus().post(new EmailSentEvent());
            return;
        }
        ErrorDialog errorDialog = new ErrorDialog(this.activity);
        errorDialog.style = ErrorDialog.defaultStyle;
        errorDialog.mode = 1;
        errorDialog.setMessage(R.string.settings_support_contact_us_email_error);
        errorDialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity, so attaching to any other kind of context fails here.
        this.activity = (Activity) context;
    }

    public static class EmailSentEvent extends BaseEvent {
    }
}
