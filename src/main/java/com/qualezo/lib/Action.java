/*
 * Command object whose work subclasses put in execute.
 */
package com.qualezo.lib;

public abstract class Action {
    public abstract void execute();
}
