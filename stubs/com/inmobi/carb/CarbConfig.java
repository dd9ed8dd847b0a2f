// Stand-in for the InMobi SDK's CARB configuration (com.inmobi.carb is in no served InMobi
// version): how often and where the package list is fetched and reported.
package com.inmobi.carb;

public final class CarbConfig {
    private CarbConfig() {
    }

    /** One CARB configuration as the ad server hands it out; the defaults hold until it does. */
    public static class Settings {
        /** Seconds between two updates. */
        public long retrieveFrequency = 24 * 60 * 60;
        public String carbGetUrl;
        public String carbPostUrl;
        public int maxRetries = 3;
        /** Seconds between two tries of one request. */
        public int retryInterval = 60;
        /** Flags the fetch request carries to the server. */
        public int requestFlags;
        /** Connect and read timeout of each request, in seconds. */
        public int timeoutSeconds = 60;
    }
}
