package com.qualezo.lib;

/** Receives the events of one type that a publisher sends to its subscribers. */
public interface TypedEventHandler<T> {
    void onTaskComplete(TypedEvent<T> event);
}
