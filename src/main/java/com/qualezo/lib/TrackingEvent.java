package com.qualezo.lib;

/**
 * A message from the ad setup ("teammessage"): the id it is known by, and the text to show once
 * the user's team-message preference accepts that id.
 */
public class TrackingEvent {
    public String source;
    public String message;
}
