/*
 * Subclass of BaseArticle that adds only an empty nested Callback interface.
 */
package com.qualezo.lib;

public class ExtensionBase extends BaseArticle {

    public interface Callback {
    }

}
