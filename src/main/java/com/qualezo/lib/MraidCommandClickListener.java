/*
 * Dialog click listener that, on any button, calls a on the stored MraidNativeCommandHandler with
 * the context, command and callback given at construction.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.DialogInterface;

import com.mopub.mraid.MraidNativeCommandHandler;

public class MraidCommandClickListener implements DialogInterface.OnClickListener {
    public final MraidNativeCommandHandler commandHandler;
    public final Context context;
    public final String command;
    public final MraidNativeCommandHandler.c callback;

    public MraidCommandClickListener(final MraidNativeCommandHandler commandHandler,
                              final Context context,
                              final String command,
                              final MraidNativeCommandHandler.c callback) {
        this.commandHandler = commandHandler;
        this.context = context;
        this.command = command;
        this.callback = callback;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // dialog and which are ignored, so every button runs the same command.
        commandHandler.a(context, command, callback);
    }
}
