package com.qualezo.lib;

/** The answer of one GIF service query: a page of results and where it lies in the whole list. */
public class GifQueryResult extends GifChangeEvents {
    /** Gives every parsed entry its rendition roles, see {@link ChangeEvent#resolveRenditions()}. */
    public final void resolveRenditions() {
        for (ChangeEvent event : results) {
            event.resolveRenditions();
        }
    }
}
