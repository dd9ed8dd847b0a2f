/*
 * Final class that declares no fields or methods.
 */
package com.qualezo.lib;

public final class ConstantHolder {
}
