/*
 * Base for a named worker thread: a subclass does its work in runTask and sends results through a
 * handler. run swallows the TaskInterruptedException that checkInterrupted throws, so calling
 * checkInterrupted between steps ends the thread quietly. post drops the runnable when this thread
 * is interrupted or the poster is cancelled. Otherwise it posts the runnable, wrapped by postTask.
 */
package com.qualezo.lib;

import android.os.Handler;

import java.io.File;

public abstract class HandlerTaskThread extends Thread {

    public final HandlerTaskQueue handlerPoster;
    public final ImageFetcher logFile;

    @SuppressWarnings("serial")
    protected static class TaskInterruptedException extends Exception {
        public TaskInterruptedException() {
        }
    }

    public HandlerTaskThread(String name, Handler handler, File outputFile) {
        super(name);
        handlerPoster = new HandlerTaskQueue(handler);
        logFile = new ImageFetcher(outputFile);
    }

    public void post(Runnable runnable) {
        if (isInterrupted()) {
            return;
        }
        HandlerTaskQueue poster = handlerPoster;
        if (!poster.cancelled) {
            poster.handler.post(poster.postTask(runnable));
        }
    }

    @Override
    public void run() {
        try {
            runTask();
        }
        catch (TaskInterruptedException e) {
            // ignore
        }
    }

    public void checkInterrupted() throws TaskInterruptedException {
        // This checks the calling thread, not this object. It stops the task only when called from
        // inside runTask on this thread.
        if (Thread.currentThread().isInterrupted()) {
            throw new TaskInterruptedException();
        }
    }

    public abstract void runTask() throws TaskInterruptedException;

}
