/*
 * Fetches one page of GIF results on a handler-backed worker thread. For each result it picks a
 * file size that fits the safe MMS message size, downloads that file and hands it to the host.
 * Each posted block casts the host to GifPaginator and changes it only through post.
 * checkInterrupted between network steps lets the task stop early; a failing item is logged and
 * skipped, while a failing page shows an error dialog.
 */
package com.qualezo.lib;

import android.content.Context;
import android.os.Handler;

import com.cung.gintext.hollow.R;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

public class GifQueryTask extends HandlerTaskThread implements GifCategories {
    public final Host host;
    public final int limit;
    public final GifApi gifApi;

    public interface Host {
    }

    public GifQueryTask(Host host, Handler handler, int limit, File logFile, GifApi gifApi) {
        super("gif query", handler, logFile);
        this.host = host;
        this.limit = limit;
        this.gifApi = gifApi;
    }

    @Override
    public void runTask() throws TaskInterruptedException {
        GifQueryResult result;
        try {
            result = gifApi.fetchPage(25, limit);
            final GifQueryResult finalResult = result;
            checkInterrupted();

            post(() -> {
                GifPaginator host1 = (GifPaginator) host;
                // The next page starts after this one: offset 25 with count 25 moves the paginator
                // to 50. An empty page sets loadedCount to the total.
                host1.offset = finalResult.offset + finalResult.count;
                if (finalResult.count == 0) {
                    host1.loadedCount = finalResult.totalCount;
                }
            });

            int safeMessageSize = MmsTransactionManager.getInstance().getSafeMessageSize();
            for (ChangeEvent changeEvent : result.results) {
                try {
                    checkInterrupted();

                    long smallSize = fetchContentLength(changeEvent.smallSize);
                    GifSize gifSize;
                    // Takes the small size if it fits, else the large one, else skips the result
                    // and lowers loadedCount. With a safe size of 300,000 bytes, a small size of
                    // 250,000 is taken, while small 400,000 and large 280,000 picks large. A
                    // length of -1, which HttpURLConnection reports when the length is unknown,
                    // counts as fitting.
                    if (smallSize <= safeMessageSize) {
                        changeEvent.chosenSize = gifSize = changeEvent.smallSize;
                    } else {
                        long largeSize = fetchContentLength(changeEvent.largeSize);
                        if (largeSize <= safeMessageSize) {
                            changeEvent.chosenSize = gifSize = changeEvent.largeSize;
                        } else {
                            post(() -> {
                                GifPaginator host1 = (GifPaginator) host;
                                host1.loadedCount--;
                                host1.listView.refresh();
                            });
                            continue;
                        }
                    }

                    changeEvent.length = gifSize.contentLength;
                    // A null file drops the result the same way as an oversize one.
                    File file = logFile.download(changeEvent.media.url);
                    if (file == null) {
                        post(() -> {
                            GifPaginator host1 = (GifPaginator) host;
                            host1.loadedCount--;
                            host1.listView.refresh();
                        });
                        continue;
                    }
                    checkInterrupted();
                    changeEvent.file = file;
                    post(() -> {
                        GifPaginator host1 = (GifPaginator) host;
                        host1.adapter.items.add(changeEvent);
                        host1.adapter.notifyDataSetChanged();
                        host1.adapter.getCount();
                    });
                } catch (IOException e) {
                    // An interrupted task stops here instead of logging; otherwise the loop
                    // continues with the next result.
                    checkInterrupted();
                    Logger3.d("Txtr:app", "%s: run() encountered error%s", this, result, e);
                }
            }
            checkInterrupted();

            post(() -> {
                GifPaginator host1 = (GifPaginator) host;
                host1.updateFooter();
                host1.setLoading(false);
            });
        } catch (Exception e) {
            checkInterrupted();

            Logger3.error("Txtr:app", "%s: run query  failed%s", this, e);
            post(() -> {
                GifPaginator host1 = (GifPaginator) host;
                Context context = host1.listView.getContext();
                ErrorDialog dialog = new ErrorDialog(context);
                dialog.setMessage(context.getText(R.string.giphy_giflistfragment_loadingFailed));
                dialog.level = 1;
                dialog.show();
                host1.updateFooter();
                host1.setLoading(false);
            });
        }
    }

    public final long fetchContentLength(GifSize gifSize) throws IOException {
        // A non-zero contentLength is treated as cached, so each size costs at most one HEAD
        // request unless the server reports 0. The connection is closed in finally even when
        // connect fails.
        if (gifSize.contentLength != 0)
            return gifSize.contentLength;

        HttpURLConnection connection = ConnectionCloser.openTrackedConnection(gifSize.url);
        try {
            connection.setRequestMethod("HEAD");
            connection.connect();
            gifSize.contentLength = connection.getContentLength();
        } finally {
            ConnectionCloser.closeConnection(connection);
        }
        return gifSize.contentLength;
    }
}
