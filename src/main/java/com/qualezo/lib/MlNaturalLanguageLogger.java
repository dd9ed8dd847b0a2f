/*
 * Logger for natural-language stats, with one instance per app and per model type. A component
 * entry registers a Factory that needs the FirebaseApp and a Listener, and getInstance asks that
 * Factory for the logger keyed by an integer model type. Each logger copies the app's project id,
 * app id and API key, turning null into an empty string, and starts background tasks for the
 * library version and the instance id. Events go through runAsync, which hands a LogTask to the
 * shared executor. The device's locale tags are read once and then kept in a static list.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.internal.LibraryVersion;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class MlNaturalLanguageLogger {
    /**
     * Filled on the first getSupportedLocales call and returned as is afterwards; guarded by the
     * class lock.
     */
    public static List<String> supportedLocales;
    public static final LogTag LOG = new LogTag("MlStatsLogger", "");
    public static final ComponentSpec<?> COMPONENT;
    public final int modelType;
    public final String projectId;
    public final String appId;
    public final String apiKey;
    public final String packageName;
    public final String userAgent;
    public final Listener callback;
    public final FirebaseInstanceId identityManager;
    public final AsyncResult<String> modelLoader;

    static {
        ComponentSpec.Builder builder = ComponentSpec.builder(Factory.class);
        builder.add(ComponentDependency.required(FirebaseApp.class));
        builder.add(ComponentDependency.required(Listener.class));
        // The container supplies both declared dependencies to the new Factory.
        builder.factory(container -> new Factory(container.get(FirebaseApp.class), container.get(Listener.class), null));
        COMPONENT = builder.build();
    }

    public MlNaturalLanguageLogger(FirebaseApp ie, int modelType, Listener callback, LoggerAccessMarker marker) {
        new HashMap<>();
        new HashMap<>();
        this.modelType = modelType;
        // Each read of the app's options and context checks that the app is not deleted.
        String projectId = ie.getOptions().getProjectId();
        this.projectId = projectId == null ? "" : projectId;
        String applicationId = ie.getOptions().getApplicationId();
        this.appId = applicationId == null ? "" : applicationId;
        String apiKey = ie.getOptions().getApiKey();
        this.apiKey = apiKey == null ? "" : apiKey;
        Context context = ie.getApplicationContext();
        this.packageName = context.getPackageName();
        // Filled from CommonUtils.getAppVersionCode.
        this.userAgent = CommonUtils.getAppVersionCode(context);
        this.callback = callback;
        this.identityManager = FirebaseInstanceId.getInstance(ie);
        // Pending result of the library version lookup, which runs on the TaskScheduler rather
        // than in the constructor.
        this.modelLoader = TaskScheduler.getInstance().schedule(() -> LibraryVersion.getInstance().getVersion("firebase-ml-natural-language"));
        // Starts fetching the instance id in the background; the returned result is not kept here.
        TaskScheduler.getInstance().schedule(this.identityManager::getId);
    }

    public static MlNaturalLanguageLogger getInstance(FirebaseApp ie, int i) {
        Logger2.checkNotNull(ie);
        // Checks the app for null before the lookup; the Factory's create builds a logger for the
        // integer key it is given.
        return (MlNaturalLanguageLogger) ie.get(Factory.class).get(i);
    }

    public final void runAsync(StatsEvent.Builder builder, EventKind eventKind) {
        TaskScheduler.getExecutor().execute(new LogTask(this, builder, eventKind));
    }

    /**
     * Synchronized so that concurrent first calls build the list only once.
     */
    public static synchronized List<String> getSupportedLocales() {
        if (supportedLocales != null) {
            return supportedLocales;
        }
        LocaleListWrapper locales = Checks.getLocales(Resources.getSystem().getConfiguration());
        // Locales keep the order in which the system configuration lists them, each turned into a
        // tag.
        supportedLocales = new ArrayList<>(locales.size());
        for (int i = 0; i < locales.size(); i++) {
            Locale locale = locales.get(i);
            supportedLocales.add(CommonUtils.getLocaleTag(locale));
        }
        return supportedLocales;
    }

    public static class Factory extends LazyInstanceCache {
        public final FirebaseApp ie;
        public final Listener listener;

        public Factory(FirebaseApp ie, Listener listener, LoggerAccessMarker marker) {
            this.ie = ie;
            this.listener = listener;
        }

        @Override
        public final Object create(Object obj) {
            Integer num = (Integer) obj;
            return new MlNaturalLanguageLogger(this.ie, num.intValue(), this.listener, null);
        }
    }

    public interface Listener {
    }
}
