package com.qualezo.lib;

/**
 * MMS transaction failure: a download was still in progress after an hour and is given up.
 * MmsRetryHandler picks its handling by this type.
 */
public class DownloadTimeoutException extends ConfigException {
    public DownloadTimeoutException() {
        super("Downloading an MMS timed out");
    }
}
