package com.qualezo.lib;

/**
 * MMS transaction failure: no usable MMS settings (APN) are available. MmsRetryHandler picks its handling by this type.
 */
public class SettingsUnavailableException extends ConfigException {
    public SettingsUnavailableException() {
        super("No usable MMS settings (APN) are available");
    }

    public SettingsUnavailableException(String message) {
        super(message);
    }
}
