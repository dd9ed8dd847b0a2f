package com.qualezo.lib;

/** The course of a swipe that dismisses a popup, as a {@link SwipeDismissHandler} reports it. */
public enum SwipeEvent {
    /** The finger moved far enough sideways: the popup follows it. */
    Started,
    /** The swipe was let go far or fast enough: the popup goes. */
    Dismissed,
    /** The swipe was let go too early: the popup slides back. */
    Cancelled
}
