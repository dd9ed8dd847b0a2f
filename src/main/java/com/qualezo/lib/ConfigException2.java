package com.qualezo.lib;

import java.io.IOException;

/**
 * IOException carrying only a message, with no cause.
 */
public class ConfigException2 extends IOException
{
    /**
     * Instantiates a new config exception.
     *
     * @param msg the msg
     */
    public ConfigException2(String msg)
    {
        super(msg);
    }
}
