/*
 * Wraps one SyncCommand as a task. run hands the source, the command and commandName to
 * SyncManager.applyEntryFor. onError logs a non-final failure only when the file logger is
 * enabled. onFailure always logs the final failure and passes it to the crash reporter unless it
 * is a RuntimeFailure.
 */
package com.qualezo.lib;

import java.io.IOException;

public class SyncCommandTask implements TaskCallback
{
    public final SyncManager source;
    public final SyncCommand command;
    public final String commandName;

    public SyncCommandTask(SyncManager source, SyncCommand command, String commandName)
    {
        this.source = source;
        this.command = command;
        this.commandName = commandName;
    }

    @Override
    public void onError(Exception e)
    {
        if (FileLogger.getInstance().enabled) {
            Logger2.log("Txtr:syn", "%s: sync process command %s for %s: intermediate failure%s",
                source, commandName, CommandFormatter.format(command), e);
        }
        command.getMessageId();
        e.getMessage();
    }

    @Override
    public void onFailure(Exception e)
    {
        Logger3.debug("Txtr:syn", "%s: sync failed: command: %s, msg id: %d%s", source, commandName, command.getMessageId(), e);
        if (!(e instanceof RuntimeFailure)) {
            CrashReporter.getInstance().report(e);
        }
    }

    @Override
    public void run() throws IOException
    {
        SyncManager.applyEntryFor(source, command, commandName);
    }
}
