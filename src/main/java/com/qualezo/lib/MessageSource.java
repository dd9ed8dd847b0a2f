/*
 * Read-only source description with a type code, an address and an enabled flag.
 */
package com.qualezo.lib;

public interface MessageSource
{
    public int getType();

    public String getAddress();

    public boolean isEnabled();
}
