/*
 * An Identifiable2 that also exposes a BundlableSavedStateRegistry.
 */
package com.qualezo.lib;

public interface ProviderInterface extends Identifiable2 {

    public BundlableSavedStateRegistry getProvided();

}
