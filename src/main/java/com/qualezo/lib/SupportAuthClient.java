package com.qualezo.lib;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The support forum's own sign-in with the e-mail and name the user gives (no password): the
 * request token that the sign-in dialog asked for is traded at "api/v1/users.json" for the user and
 * an access token, which go to {@link UserSession}; the waiting {@link Listener} is then told, on
 * the main thread, whether sign-in succeeded.
 */
public class SupportAuthClient implements ApiRequest.RequestListener {
    public static final SupportAuthClient INSTANCE = new SupportAuthClient();

    /** Hears how a sign-in ended. */
    public interface Listener {
        void notifySuccess();

        void onSignInFailed();
    }

    public String email;
    public String userName;
    public Listener listener;
    /** The background thread sign-in requests run on. */
    public final Handler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SupportAuthClient() {
        HandlerThread thread = new HandlerThread("support-auth", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /** Called with the answer to the request-token call: asks for the user's access token with it. */
    public void onRequestToken(ApiResponse response) {
        try {
            if (!response.isSuccess()) {
                signInFailed();
                return;
            }
            OAuthTokenResponse requestToken = new OAuthTokenResponse();
            requestToken.parse(response.getJson().getJSONObject("token"));
            HashMap<String, String> params = new HashMap<>();
            params.put("request_token", requestToken.token);
            params.put("user[email]", email);
            params.put("user[display_name]", userName);
            List<ApiRequest.RequestListener> listeners = new ArrayList<>(1);
            listeners.add(this);
            new ApiRequest("api/v1/users.json", "post", params, listeners, null, false, 0).schedule(handler);
        } catch (JSONException e) {
            signInFailed();
        }
    }

    /** The answer to the user call: the signed-in user and their access token. */
    @Override
    public void onFinished(ApiRequest request, ApiResponse response) {
        try {
            if (!response.isSuccess()) {
                signInFailed();
                return;
            }
            JSONObject token = response.getJson().getJSONObject("token");
            AccessToken accessToken = new AccessToken();
            accessToken.key = token.getString("oauth_token");
            accessToken.secret = token.getString("oauth_token_secret");
            UserSession.instance.user = response.getJson().getJSONObject("user").getString("name");
            UserSession.instance.accessToken = accessToken;
            Listener waiting = listener;
            listener = null;
            if (waiting != null) {
                mainHandler.post(waiting::notifySuccess);
            }
        } catch (JSONException e) {
            signInFailed();
        }
    }

    /** Tells the waiting listener, once, on the main thread, that sign-in failed. */
    public final void signInFailed() {
        final Listener waiting = listener;
        listener = null;
        if (waiting != null) {
            mainHandler.post(waiting::onSignInFailed);
        }
    }
}
