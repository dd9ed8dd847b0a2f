package com.qualezo.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The help articles kept for the support screens. refresh() fetches the article list again in the
 * background and stores it in the help cache, where the article search reads it.
 */
public class HelpCenter {
    public static HelpCenter instance;

    public static synchronized HelpCenter getInstance() {
        if (instance == null) {
            instance = new HelpCenter();
        }
        return instance;
    }

    /**
     * Requests the first 200 articles. The searcher stores the published ones in the "uv" cache
     * when the answer comes, and its worker thread then ends.
     */
    public void refresh() {
        final HelpArticleSearcher searcher = new HelpArticleSearcher();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("per_page", "200");
        List<ApiRequest.RequestListener> listeners = new ArrayList<>(2);
        listeners.add(searcher);
        listeners.add(new RunnableCallback(searcher::stopHandler));
        new ApiRequest("api/v1/articles.json", "get", params, listeners, null, true, 0).schedule(searcher.handler);
    }
}
