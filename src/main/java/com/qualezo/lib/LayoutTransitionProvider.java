/*
 * Declares one getter that supplies an AppContextHolder.
 */
package com.qualezo.lib;

public interface LayoutTransitionProvider {
    AppContextHolder getMyLayoutTransition();

}
