package com.qualezo.lib;

/**
 * Has no members; serves only as a shared base type.
 */
public class MarkerBase3 {
}
