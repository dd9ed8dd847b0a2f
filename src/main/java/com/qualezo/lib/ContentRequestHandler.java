/*
 * Loads images whose URI uses the content scheme. canHandleRequest accepts only such requests, and
 * load opens the URI through the context's ContentResolver and returns the stream marked as loaded
 * from disk. If the provider cannot open the URI, openInputStream throws, and that IOException
 * goes to the caller.
 */
package com.qualezo.lib;

import android.content.ContentResolver;
import android.content.Context;

import java.io.IOException;

/**
 * An {@link ImageResult} for loading images from {@link android.content.ContentResolver}.
 */
public class ContentRequestHandler extends ImageResult
{
    public final Context context;

    public ContentRequestHandler(Context context)
    {
        this.context = context;
    }

    @Override
    public boolean canHandleRequest(Request2 r)
    {
        return ContentResolver.SCHEME_CONTENT.equals(r.uri.getScheme());
    }

    @Override
    public ImageResult.RequestHandlerResult load(Request2 r, int m) throws IOException
    {
        return new ImageResult.RequestHandlerResult(context.getContentResolver().openInputStream(r.uri), BackgroundHandler.LoadedFrom.DISK);
    }
}
