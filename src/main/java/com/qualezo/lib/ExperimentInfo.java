package com.qualezo.lib;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * One A/B experiment as the remote config describes it: its id, the variant this install is in,
 * the event that triggers it (empty for none), when it started, and how long it waits for the
 * trigger and then stays active.
 */
public final class ExperimentInfo {
    public static final String EXPERIMENT_ID_KEY = "experimentId";
    public static final String VARIANT_ID_KEY = "variantId";
    public static final String TRIGGER_EVENT_KEY = "triggerEvent";
    public static final String START_TIME_KEY = "experimentStartTime";
    public static final String TRIGGER_TIMEOUT_KEY = "triggerTimeoutMillis";
    public static final String TIME_TO_LIVE_KEY = "timeToLiveMillis";
    static final String[] REQUIRED_KEYS = {EXPERIMENT_ID_KEY, VARIANT_ID_KEY, START_TIME_KEY,
            TRIGGER_TIMEOUT_KEY, TIME_TO_LIVE_KEY};

    public final String id;
    public final String variant;
    public final String trigger;
    public final Date startDate;
    public final long triggerTimeout;
    public final long timeToLive;

    public ExperimentInfo(String id, String variant, String trigger, Date startDate, long triggerTimeout,
                          long timeToLive) {
        this.id = id;
        this.variant = variant;
        this.trigger = trigger;
        this.startDate = startDate;
        this.triggerTimeout = triggerTimeout;
        this.timeToLive = timeToLive;
    }

    /**
     * Reads an experiment from its key/value description. The start time is written as
     * {@code yyyy-MM-dd'T'HH:mm:ss}; the trigger event may be left out.
     *
     * @throws ExperimentException when a required key is missing or a value cannot be read
     */
    public static ExperimentInfo fromMap(Map<String, String> map) throws ExperimentException {
        for (String key : REQUIRED_KEYS) {
            if (!map.containsKey(key)) {
                throw new ExperimentException("The following keys are missing from the experiment info map: " + key);
            }
        }
        try {
            Date startDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(map.get(START_TIME_KEY));
            String trigger = map.containsKey(TRIGGER_EVENT_KEY) ? map.get(TRIGGER_EVENT_KEY) : "";
            return new ExperimentInfo(map.get(EXPERIMENT_ID_KEY), map.get(VARIANT_ID_KEY), trigger, startDate,
                    Long.parseLong(map.get(TRIGGER_TIMEOUT_KEY)), Long.parseLong(map.get(TIME_TO_LIVE_KEY)));
        } catch (ParseException e) {
            throw new ExperimentException("Could not process experiment: parsing experiment start time failed.", e);
        } catch (NumberFormatException e) {
            throw new ExperimentException("Could not process experiment: one of the durations could not be converted into a long.", e);
        }
    }
}
