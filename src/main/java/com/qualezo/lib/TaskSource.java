package com.qualezo.lib;

/** The owner's side of a task: it holds the task that it ends, which others listen to. */
public class TaskSource<T> {
    public final Continuation<T> task = new Continuation<>();
}
