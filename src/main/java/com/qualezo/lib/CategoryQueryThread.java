/*
 * Fetches a category's GIF items on a HandlerTaskThread and hands either the item list or an error
 * to the callback through post. checkInterrupted runs before each post, so if it throws, that post
 * is skipped and the callback hears nothing.
 */
package com.qualezo.lib;

import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CategoryQueryThread extends HandlerTaskThread {

    public interface CategoryCallback {
        void onResult(List<GiphyItem> foo);
        void onError();
    }

    public final String query;
    public final CategoryCallback callback;

    public CategoryQueryThread(CategoryCallback cb, Handler handler, File cacheDir, String query) {
        super("category thread", handler, cacheDir);

        this.query = query;
        this.callback = cb;
    }

    @Override
    public void runTask() throws TaskInterruptedException {
        try {
            // The fetch blocks this worker thread; an IOException from it is routed to the error
            // path instead of escaping runTask.
            ItemListHolder r = new GifCategoryFetcher().fetchCategory(query);

            checkInterrupted();

            post(() -> callback.onResult(r.items));
        }
        catch (IOException e) {
            checkInterrupted();

            // The thread itself and the exception are folded into the log message, so the entry
            // shows which query thread failed and why.
            Logger2.log("Txtr:app", "%s: run query: failed%s", this, e);

            post(() -> callback.onError());
        }
    }
}
