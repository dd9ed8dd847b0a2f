/*
 * Fetches suggestion lists from the API on a background thread and passes filtered, sorted results
 * to the selected callback. onEntrySelected must set callback before a response arrives, since
 * onFinished reports to it. onEntryChanged builds a one-shot request and queues it on a
 * RequestQueue2 driven by a dedicated handler thread. onFinished filters, sorts and caps the list,
 * and stop quits that thread's looper.
 */
package com.qualezo.lib;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class SuggestionsFetcher implements Callbacks, ApiRequest.RequestListener {

    /**
     * Sorts by voteCount from highest to lowest, because rhs is passed before lhs.
     */
    public static final Comparator<ForumSuggestion> NEWEST_FIRST = (lhs, rhs) -> StreamUtils.compareInt(rhs.voteCount, lhs.voteCount);

    public int limit = 0;
    public Handler handler;
    public RequestQueue2 requestQueue;
    public SearchCallback callback;

    public SuggestionsFetcher() {
        // A background-priority thread owns the looper that RequestQueue2 posts to; it runs until
        // stop quits the looper.
        HandlerThread workThread = new HandlerThread("ideas", Process.THREAD_PRIORITY_BACKGROUND);
        workThread.start();
        handler = new Handler(workThread.getLooper());
        requestQueue = new RequestQueue2(handler);
    }

    @Override
    public void onEntrySelected(SearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

    @Override
    public void onEntryChanged(String entryText, int limit, boolean needMoreRespectful) {
        // Kept for onFinished, where 0 means no cap on the result.
        this.limit = limit;
        RequestBuilder rb;
        // Null or empty text asks for the general suggestion list; otherwise the text goes as the
        // query to the search endpoint, and both ask for one page of 200.
        if (TextUtils.isEmpty(entryText)) {
            rb = new RequestBuilder();
            rb.key = "api/v1/suggestions.json";
            rb.value = "get";
            rb.addParam("per_page", 200);
            rb.addParam("page", 1);
        }
        else {
            rb = new RequestBuilder();
            rb.key = "api/v1/suggestions/search.json";
            rb.value = "get";
            rb.params.put("query", entryText);
            rb.addParam("per_page", 200);
            rb.addParam("page", 1);
        }

        rb.listeners.add(this);
        rb.oneShot = true;
        // Only when set does the request get priority 800; otherwise the builder's default stays.
        if (needMoreRespectful) {
            rb.priority = 800;
        }
        ApiRequest request = rb.build();
        request.rescheduleOn(requestQueue);
    }

    @Override
    public boolean onEntryRequested(ApiRequest request) {
        // Claims any request whose path contains suggestions, which covers both endpoints built
        // above.
        return request.getPath().contains("suggestions");
    }

    public void stop() {
        handler.getLooper().quit();
    }

    @Override
    public void onFinished(ApiRequest req, ApiResponse resp) {
        // A failed response is only logged, and the callback gets no result.
        if (!resp.isSuccess()) {
            Logger2.logFailure();
        }
        else {
            try {
                ArticleList<ForumSuggestion> suggestions = resp.parseModelList("suggestions", ForumSuggestion.class);
                // Keep only suggestions that are not declined and were updated within the last 90 days
                for (Iterator<ForumSuggestion> iter = suggestions.iterator(); iter.hasNext(); ) {
                    ForumSuggestion next = iter.next();
                    // A declined status or a null updatedAt removes the item; 7776000000 ms is 90
                    // × 86,400,000, and Iterator.remove lets items drop during the loop.
                    if (!TextUtils.equals(next.getStatus().getName(), "declined")
                            && next.updatedAt != null
                            && next.updatedAt.getTime() > System.currentTimeMillis() - 7776000000L) {
                        continue;
                    }
                    iter.remove();
                }
                Collections.sort(suggestions, NEWEST_FIRST);

                // A nonzero limit wraps the sorted list in a new ArticleList built with that
                // limit; zero passes the list on as it is.
                ArticleList<ForumSuggestion> finalList = limit != 0
                        ? new ArticleList<>(suggestions, limit)
                        : suggestions;

                // Any exception from parsing, filtering or the callback itself is caught and
                // ignored, so the callback may never hear about a bad response.
                callback.onResult(finalList);
            }
            catch (Exception e) {
            }
        }
    }
}
