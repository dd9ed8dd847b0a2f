/*
 * Searches help articles on its own background HandlerThread. The first query loads the article
 * list from a one-day file cache; if that fails, it schedules a request for page 1 with 200
 * articles per page. onFinished keeps only published articles and writes the raw body back to the
 * cache, and the result-filling runnable is registered after it. Each article is scored by matches
 * of the query words, with title hits weighing three and body hits one (body capped at five), then
 * sorted by score and then by newest update. onEntrySelected must supply the callback before
 * results arrive, and stopHandler ends the thread.
 */
package com.qualezo.lib;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.qualezo.lib.ui.main.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HelpArticleSearcher implements Callbacks, ApiRequest.RequestListener {
	public Handler handler;
	public final FileCache cache;
	public ArticleList<HelpArticle> articles;
	public SearchCallback callback;

	public HelpArticleSearcher() {
		HandlerThread thread = new HandlerThread("help", Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		this.handler = new Handler(thread.getLooper());
		// 86400000 ms is 24 hours, the lifetime given to entries in the "uv" cache.
		this.cache = new FileCache(App.app.appContext, "uv", 86400000L);
	}

	public void stopHandler() {
		handler.getLooper().quit();
	}

	public void sendUsefulVote(long id) {
		HashMap<String, String> m = new HashMap<>();
		List<ApiRequest.RequestListener> listeners = new ArrayList<>(1);
		// Posts the vote with an empty parameter map and no listeners, so the response is not
		// observed.
		new ApiRequest("api/v1/articles/" + id + "/useful.json", "POST", m, listeners, null, false, 0).schedule(handler);
	}

	@Override
	public String toString() {
		return ToStringHelper.describe(this);
	}

	@Override
	public void onEntrySelected(SearchCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onEntryChanged(final String query, final int maxSearchResults, boolean searching) {
		final Runnable fillResults = () -> {
			String queryStr = CommonUtils2.defaultIfEmpty(query, "").trim();

			// Pieces of one character are dropped. For example, "a reset pin" yields patterns only
			// for "reset" and "pin". A blank query leaves no patterns, so every article scores 0
			// and all of them are kept, ordered by update time.
			String[] pieces = queryStr.split("\\s+");
			List<Pattern> patterns = new ArrayList<>(pieces.length);
			for(String piece : pieces) {
				if (piece.length() > 1) {
					patterns.add(ConvoSearchLoader.buildPattern(piece));
				}
			}

			ArticleList<HelpArticle> results = new ArticleList<>("articles", HelpArticle.class);
			if (articles != null) {
				List<HelpArticle> allArticles = new ArrayList<>();
				final Map<HelpArticle, Integer> counts = new HashMap<>();
				for(HelpArticle article : articles) {
					int total = 0;
					int titleMatches = 0;
					int bodyMatches = 0;
					for (Pattern pattern : patterns) {
						// For example, "reset" twice in the title and seven times in the body
						// scores 2*3 + min(7,5) = 11. The cap applies to the body total summed
						// over all patterns; the title has no cap.
						titleMatches += countMatches(pattern, article.getTitle(), 3);
						bodyMatches += countMatches(pattern, article.getAnswer(), 1);
					}
					total += titleMatches;
					total += Math.min(bodyMatches, 5);
					if (TextUtils.isEmpty(queryStr) || total > 0) {
						allArticles.add(article);
						counts.put(article, total);
					}
				}
				// Sorts by higher score first; ties go to the more recently updated article.
				Collections.sort(allArticles, (lhs, rhs) -> {
					int rhsCount = counts.get(rhs);
					int lhsCount = counts.get(lhs);
					int h = CommonUtils2.compareInt(rhsCount, lhsCount);
					if (h != 0) return h;
					return rhs.updatedAt.compareTo(lhs.updatedAt);
				});
				// A maxSearchResults of zero or less means no limit.
				results.addAll(maxSearchResults <= 0 ? allArticles :
						allArticles.subList(0, Math.min(maxSearchResults, allArticles.size())));
			}
			// This runs on the handler thread after a network load, but on the caller's thread
			// when articles were already loaded, so callback must cope with both.
			callback.onResults(results);
		};

		if (articles == null) {
			StreamSource cached = cache.get("articles.json");
			if (cached != null) {
				try {
					// The cached body is parsed as if it were a 200 response. Any failure drops
					// the entry and leaves articles null, so the request below runs instead.
					ApiResponse response = new ApiResponse(200, new String(StreamUtil.readAll(cached), "UTF-8"));
					articles = response.parseModelList("articles", HelpArticle.class);
					for(Iterator<HelpArticle> i = articles.iterator(); i.hasNext();) {
						if(!i.next().published) {
							i.remove();
						}
					}
				} catch (Exception e) {
					articles = null;
					cache.remove("articles.json");
				}
			}
		}

		if (articles == null) {
			RequestBuilder builder;
			if (TextUtils.isEmpty(null)) {
				builder = new RequestBuilder();
				// Fetches the first page of up to 200 articles.
				builder.key = "api/v1/articles.json";
				builder.value = "get";
				builder.addParam("page", 1);
				builder.addParam("per_page", 200);
			} else {
				builder = new RequestBuilder();
				builder.key = "api/v1/articles/search.json";
				builder.value = "get";
				builder.params.put("query", null);
				builder.addParam("page", 1);
				builder.addParam("per_page", 200);
			}
			// This object parses and caches the response, and the runnable then fills the results
			// from articles.
			builder.listeners.add(this);
			builder.listeners.add(new RunnableCallback(fillResults));
			builder.setOneShot();
			builder.build().schedule(handler);
		} else {
			fillResults.run();
		}
	}

	@Override
	public boolean onEntryRequested(ApiRequest request) {
		// Claims any request whose path contains "articles".
		return request.getPath().contains("articles");
	}

	@Override
	public void onFinished(ApiRequest request, ApiResponse response) {
		// On failure articles stays null, so the next query sends the request again.
		if (response.isSuccess()) {
			try {
				articles = response.parseModelList("articles", HelpArticle.class);
				for(Iterator<HelpArticle> i = articles.iterator(); i.hasNext();) {
					HelpArticle article = i.next();
					if(!article.published) {
						i.remove();
					}
				}
				// The raw body, including unpublished articles, is cached; they are filtered out
				// again when read back.
				cache.put("articles.json", new ByteArrayDataSource(response.body.getBytes("UTF-8")));
			} catch (Exception ignore) {
			}
		} else {
			Logger2.logFailure();
		}
	}

	/**
	 * Each non-overlapping find adds multiplier, so three matches with multiplier 3 give 9.
	 */
	public final int countMatches(Pattern pattern, CharSequence body, int multiplier) {
		int count = 0;
		Matcher m = pattern.matcher(body);
		while(m.find()) {
			count += multiplier;
		}
		return count;
	}

}
