package com.qualezo.lib;

/**
 * Subclass of ExtraBaseLib with no members; all behavior comes from the parent.
 */
public class ExtraBase extends ExtraBaseLib {
}
