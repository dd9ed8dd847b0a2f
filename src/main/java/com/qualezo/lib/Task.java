/*
 * Interface for a single unit of work, run through its no-argument method.
 */
package com.qualezo.lib;

public interface Task {
    void run();
}
