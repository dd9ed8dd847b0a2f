/*
 * Builds and sends one HTTP request to the base URL from AppInfo.getServer(), and turns the reply
 * or any failure into an ApiResponse that onResult hands to each listener. schedule decides
 * whether sign-in must come first. When a session activity is set and UserSession lacks a user or
 * access token, the request registers on the app bus, keeps the handler and shows
 * SupportSignInFragment. A SignInSuccessEvent then posts the request and unregisters, while a
 * SignInFailedEvent only unregisters. Otherwise the runnable from createRunnable is posted after
 * retryDelay milliseconds.
 */
package com.qualezo.lib;

import android.net.Uri;
import android.os.Handler;

import com.qualezo.lib.ui.main.App;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One HTTP call to the support server (AppInfo.getServer()). compute does the work, and onResult
 * passes its result to every listener.
 */
public class ApiRequest implements WeakCallbackTask.Callback<Void, ApiResponse>
{
    /**
     * Always upper case because the constructor converts it, yet compute still compares it
     * case-insensitively against "get", "delete", "post" and "put".
     */
    public final String method;
    /**
     * For GET and DELETE these become query parameters; for POST and PUT they become a JSON body;
     * any other method sends neither. A key such as "user[email]" is nested one level inside the
     * JSON body.
     */
    public final HashMap<String, String> params;
    /**
     * May be null, in which case onResult notifies nobody.
     */
    public final List<RequestListener> listeners;
    /**
     * When non-null, schedule checks the sign-in state and uses this activity to host the sign-in
     * dialog; when null, the request is posted directly.
     */
    public ThemedActivity session;
    public final String path;
    /**
     * Delay in milliseconds applied by schedule and rescheduleOn before the runnable runs; it is
     * not applied when the request waits for sign-in.
     */
    public int retryDelay;
    public boolean async;

    public ApiRequest(String path, String method, HashMap<String, String> params, List<RequestListener> listeners, ThemedActivity session, boolean async, int retryDelay)
    {
        this.path = path;
        // Locale.US keeps the upper-casing independent of the device language, so the method name
        // always matches the standard HTTP verbs.
        this.method = method.toUpperCase(Locale.US);
        this.params = params;
        this.listeners = listeners;
        this.session = session;
        this.async = async;
        this.retryDelay = retryDelay;
    }

    public final Runnable createRunnable()
    {
        // Built with this request as its callback and a null input, which matches the Void input
        // type of compute and onResult.
        final Runnable realTask = new WeakCallbackTask<>(this, null);
        if (async)
        {
            // Async runs are bracketed by progress events; the false event sits in finally, so the
            // end is reported even when the task throws.
            return new Runnable()
            {
                @Override
                public void run()
                {
                    postProgress(true);
                    try
                    {
                        realTask.run();
                    }
                    finally
                    {
                        postProgress(false);
                    }

                }
            }
            ;
        }
        else
        {
            return realTask;
        }

    }

    /**
     * Posted on the app bus by postProgress: inProgress is true just before an async run and false
     * just after it.
     */
    public static class TaskProgressEvent extends BaseEvent
    {
        public ApiRequest request;
        public boolean  inProgress;

        public TaskProgressEvent(ApiRequest request, boolean inProgress)
        {
            this.request = request;
            this.inProgress = inProgress;
        }

        @Override
        public String toString()
        {
            return ToStringHelper.shortName(this) + "[task=" + request + ", inProgress=" + inProgress + "]";
        }
    }

    public interface RequestListener
    {
        public void onFinished(ApiRequest apiRequest, ApiResponse response);
    }

    /**
     * Non-null only while this request waits for sign-in; it holds the handler that will run the
     * request once sign-in succeeds.
     */
    public Handler handler;

    /**
     * Posts the request at once, without retryDelay. Clearing handler and unregistering make any
     * later success event do nothing for this request.
     */
    public void onEventMainThread(SupportSignInFragment.SignInSuccessEvent event)
    {
        if (handler != null)
        {
            handler.post(createRunnable());
            handler = null;
            App.getBus().unregister(this);
        }
    }

    @Override
    public String toString()
    {

        StringBuilder stb = new StringBuilder();
        StringBuilders.appendObject(this, stb, "[");
        // The result also appears inside TaskProgressEvent.toString, since that method prints the
        // request.
        return StringBuilders.appendAndBuild(stb.append(method).append(" ").append(path).append(": "), params, "]");
    }

    public String getPath()
    {
        return path;
    }

    @Override
    public ApiResponse compute(Void input)
    {
        HttpURLConnection conn = null;
        InputStream in = null;
        try
        {
            // The path is appended as already encoded, so callers must escape any special
            // characters in it themselves.
            String baseUrl = AppInfo.getServer();

            // append the path and query parameters to the request URI:
            Uri.Builder builder = Uri.parse(baseUrl).buildUpon().appendEncodedPath(path);

            // sort parameters by name:
            ArrayList<String> orderedParamKeys = new ArrayList<String>(params.keySet());
            // Sorting fixes the order of the query string and of the JSON body; for example, keys
            // "b" and "a" always give "a=…&b=…".
            Collections.sort(orderedParamKeys);

            if ("get".equalsIgnoreCase(method) || "delete".equalsIgnoreCase(method))
            {
                for (String paramKey : orderedParamKeys)
                {
                    builder.appendQueryParameter(paramKey, params.get(paramKey));
                }
            }
            Uri uri = builder.build();

            URL url = new URL(uri.toString());
            conn = (HttpURLConnection) url.openConnection();
            String postBody = null;
            if ("post".equalsIgnoreCase(method) || "put".equalsIgnoreCase(method))
            {
                postBody = encodeParams(orderedParamKeys, params);
                conn.setRequestProperty("Content-Type", "application/json");
            }

            conn.setRequestMethod(method.toUpperCase());
            conn.setRequestProperty("User-Agent", String.format("uservoice-android-%s", UserVoiceClient.instance.getVersion()));
            conn.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
            conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
            conn.setRequestProperty("API-Client", String.format("uservoice-android-%s", UserVoiceClient.instance.getVersion()));

            // The signer is optional. When present, the current session token and secret are
            // copied into it before signing, so the signature uses the latest session; without an
            // access token, the signer keeps whatever token it held before.
            final RequestSigner signer = UserVoiceClient.instance.getRequestSigner();
            if (signer != null)
            {
                AccessToken accessToken = UserSession.instance.accessToken;
                if (accessToken != null)
                {
                    //обновляем для этого запроса токен
                    String token = accessToken.key;
                    String secret = accessToken.secret;
                    signer.token = token;
                    signer.messageSigner.tokenSecret = secret;
                }
                // Signing has to come before the body is written, because HttpURLConnection
                // rejects header changes once the connection is open.
                signer.sign(conn);

                Map<String, List<String>> headers = conn.getRequestProperties();
                for (String headerName : headers.keySet())
                {
                    TextUtil.join("; ", headers.get(headerName));
                }
            }

            // setDoOutput(true) must be set before getOutputStream for the body to be sent; the
            // body is written as UTF-8 bytes.
            if (postBody != null)
            {
                conn.setDoOutput(false);
                conn.setDoOutput(true);
                BufferedOutputStream out = null;
                try
                {
                    out = new BufferedOutputStream(conn.getOutputStream());
                    out.write(postBody.getBytes("UTF-8"));
                    out.flush();
                }
                finally
                {
                    if (out != null)
                    {
                        // A failure to close is ignored because the body has already been flushed.
                        try
                        {
                            out.close();
                        }
                        catch (IOException ignore)
                        {
                        }
                    }
                }
            }
            String responseMessageText;
            int responseCode;
            try
            {
                in = ConnectionCloser.getDecodedInputStream(conn);
                responseMessageText = new String(StreamUtil.readBytes(in), "UTF-8");
            }
            finally
            {
                // the response status is read even when reading the body failed
                responseCode = conn.getResponseCode();
                conn.getResponseMessage();
            }
            // An empty body is stored as null text; for example, a 204 reply with no content gives
            // a response with code 204 and null text. If reading the body threw, the status is
            // still read in the finally block and the exception then reaches the catch below.
            return new ApiResponse(responseCode, (responseMessageText.length() == 0) ? null : responseMessageText);
        }
        catch (Exception e)
        {
            // Any failure (URL, I/O, signing, encoding) becomes an error response instead of being
            // thrown, so onResult always receives a response.
            return new ApiResponse(e);
        }
        finally
        {
            // Cleanup runs on both the success and the error path, so the stream is closed and the
            // connection released after every attempt.
            if (in != null)
            {
                StreamUtils.closeQuietly(in);
            }
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }

    /**
     * A failed sign-in only unregisters: the stored handler is left as it is, the request is never
     * posted and no listener is called.
     */
    public void onEventMainThread(SupportSignInFragment.SignInFailedEvent event)
    {
        App.getBus().unregister(this);
    }

    @Override
    public void onResult(Void input, ApiResponse output)
    {
        //вызываем всех слушателей, подписанных на результат этого запроса
        if (listeners == null)
        { return; }
        // Each listener is called in list order with this request and the same response object.
        for (RequestListener listener : listeners)
        {
            listener.onFinished(this, output);
        }
    }

    /**
     * Builds a one-level tree. A key containing '[' is split at its first '[' and first ']', so it
     * must contain a ']' after the '['. For example, {"name":"a", "user[email]":"e"} becomes
     * {"name":"a","user":{"email":"e"}}.
     */
    public final String encodeParams(ArrayList<String> orderedParamKeys, Map<String, String> params)
    {
        HashMap<String, Object> tree = new HashMap<String, Object>();
        for (String key : orderedParamKeys)
        {
            if (key.contains("["))
            {
                String topLevelKey = key.substring(0, key.indexOf('['));
                String subKey = key.substring(key.indexOf('[') + 1, key.indexOf(']'));
                HashMap<String, String> branch = (HashMap<String, String>) tree.get(topLevelKey);
                if (branch == null)
                {
                    branch = new HashMap<String, String>();
                    tree.put(topLevelKey, branch);
                }
                branch.put(subKey, params.get(key));
            }
            else
            {
                tree.put(key, params.get(key));
            }
        }
        return toJson(tree);
    }

    /**
     * Serializes with keys sorted and separated by ", ". A nested HashMap is serialized
     * recursively, and every other value is written as a quoted string. A null value becomes the
     * quoted text "null".
     */
    public final String toJson(HashMap<String, Object> obj)
    {
        StringBuilder body = StringBuilders.newBuilder("{");
        List<String> keys = new ArrayList<String>(obj.keySet());
        Collections.sort(keys);
        boolean first = true;

        for (String key : keys)
        {
            if (!first)
            {
                body.append(", ");
            }
            first = false;
            // The key is written without escaping; only string values are escaped below.
            StringBuilders.appendAll(body, "\"", key, "\"", ":");
            Object value = obj.get(key);
            if (value instanceof HashMap)
            {
                body.append(toJson((HashMap<String, Object>) value));
            }
            else
            {
                body.append("\"");
                if (value instanceof String)
                {
                    String str = (String) value;

                    StringBuilder sb = new StringBuilder();
                    // Newline, carriage return, backslash and double quote are escaped. Single
                    // quotes and all other characters, tabs included, are copied as they are; for
                    // example, a"b is written as a\"b.
                    for (int i = 0; i < str.length(); i++)
                    {
                        char ch = str.charAt(i);
                        if (ch == '\n')
                        {
                            sb.append("\\n");
                        }
                        else if (ch == '\r')
                        {
                            sb.append("\\r");
                        }
                        else if (ch == '\\')
                        {
                            sb.append("\\\\");
                        }
                        else if (ch == '\'')
                        {
                            sb.append(ch);
                        }
                        else if (ch == '"')
                        {
                            sb.append("\\\"");
                        }
                        else
                        {
                            sb.append(ch);
                        }
                    }
                    value = sb.toString();
                }

                body.append(value);
                body.append("\"");
            }
        }
        body.append("}");
        return body.toString();
    }

    public void schedule(Handler handler)
    {
        // Sign-in is needed only when a session activity is set and the user or the access token
        // is missing.
        boolean needGlobalSignIn = false;
        if (session != null)
        {
            UserSession userSession = UserSession.instance;
            if (userSession.user != null && userSession.accessToken != null)
            {
                needGlobalSignIn = false;
            }
            else
            {
                needGlobalSignIn = true;
            }
        }

        if (needGlobalSignIn)
        {
            // The request waits for a sign-in event on the bus; the stored handler will later run
            // it immediately, without retryDelay.
            App.getBus().register(this, false, 0);
            this.handler = handler;

            ThemedActivity session = this.session;
            SupportSignInFragment fragment = new SupportSignInFragment();
            fragment.show(session);
            // The fragment's activity is assigned after show is called.
            fragment.activity = session;
        }
        else
        {
            handler.postDelayed(createRunnable(), retryDelay);
        }
    }

    /**
     * Replaces the queue's pending runnable: the previous one is removed from the handler, the new
     * one is stored and posted after retryDelay. Only the runnable most recently set through this
     * method stays scheduled.
     */
    public void rescheduleOn(RequestQueue2 requestQueue)
    {
        ThemedActivity session = this.session;
        Runnable postInitRequest = createRunnable();
        int delayMillis = retryDelay;

        Runnable mTickRunnable = requestQueue.pending;
        if (mTickRunnable != null)
        {
            requestQueue.handler.removeCallbacks(mTickRunnable);
        }
        requestQueue.pending = postInitRequest;

        requestQueue.handler.postDelayed(postInitRequest, delayMillis);
    }

    /**
     * Uses the app bus; the event carries this request and the given state.
     */
    public final void postProgress(boolean inProgress)
    {
        App.getBus().post(new TaskProgressEvent(this, inProgress));
    }
}
