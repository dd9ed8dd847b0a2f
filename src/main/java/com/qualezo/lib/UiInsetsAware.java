/*
 * Declares one setter that takes an InsetsListener.
 */
package com.qualezo.lib;

public interface UiInsetsAware {
    public void setUiInsetsListener(InsetsListener insetsListener);
}
