/*
 * Holds a single int constant, named for a Play services unknown-issue message.
 */
package com.qualezo.lib;

public final class ErrorIds {
    public static final int common_google_play_services_unknown_issue = 2131427421;
}
