/*
 * A contract for objects that expose a tracking ProtoMessage and report whether they are ready.
 */
package com.qualezo.lib;

public interface Trackable
{
    ProtoMessage getTracker();
    boolean isReady();
}
