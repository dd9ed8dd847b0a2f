/*
 * Connects a shared session registry with screen-state monitoring, activity tracking and a script
 * loader, all held in process-wide singletons. init must run first. It keeps the application
 * context, registers the screen broadcast receiver and makes this tracker the registry's callback.
 * registerSession adds a handler, and the first one triggers onSessionStarted, which loads the
 * script unless Logger2 is enabled. onSessionEnded either restarts screen monitoring or tears
 * everything down and clears appContext, so a later init can set things up again.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.Iterator;

public class AppLifecycleTracker implements AvidScriptLoader.Listener, NetworkStateMonitor.StateListener, Listener3 {
    public static AppLifecycleTracker INSTANCE = new AppLifecycleTracker();
    public static Context appContext;

    public RegistryEntry getSession(String sessionId) {
        return Registry.instance.entriesByName.get(sessionId);
    }

    public final void startScreenMonitoring() {
        // Makes this tracker the monitor's listener and marks it registered before asking it to
        // report its state; if the monitor is still not enabled after that, activity tracking is
        // started directly.
        NetworkStateMonitor networkStateMonitor = NetworkStateMonitor.instance;
        networkStateMonitor.listener = this;
        networkStateMonitor.registered = true;
        networkStateMonitor.notifyStateChanged();
        if (!NetworkStateMonitor.instance.enabled) {
            ActivityTracker.INSTANCE.startTracking();
        }
    }

    public void resumeAll() {
        Registry registry = Registry.instance;
        if (registry.handlersByName.isEmpty()) {
            return;
        }
        // The registry callback stays null while each entry's target resumes and is set back to
        // this tracker afterwards; screen monitoring restarts only when the registry count is
        // positive.
        registry.callback = null;
        for (RegistryEntry registryEntry : registry.getValues()) {
            registryEntry.target.resume();
        }
        Registry registry2 = Registry.instance;
        registry2.callback = this;
        if (registry2.count > 0) {
            startScreenMonitoring();
        }
    }

    public void onSessionStarted(Registry registry) {
        if (registry.handlersByName.isEmpty()) {
            return;
        }
        if (!Logger2.isEnabled()) {
            AvidScriptLoader avidScriptLoader = AvidScriptLoader.INSTANCE;
            avidScriptLoader.callback = this;
            avidScriptLoader.context = appContext;
            avidScriptLoader.handlerHolder = avidScriptLoader.new HandlerHolder();
            avidScriptLoader.load();
        }
    }

    public void trackActivity(Activity activity) {
        // Adds a wrapper only when no existing entry matches the activity, so tracking the same
        // activity twice leaves one entry.
        ActivityList activityList = ActivityList.INSTANCE;
        Iterator<ActivityRef> it = activityList.activities.iterator();
        ActivityBase activityBase = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ActivityBase candidate = it.next();
            if (candidate.matches(activity)) {
                activityBase = candidate;
                break;
            }
        }
        if (activityBase == null) {
            activityList.activities.add(new ActivityRef(activity));
        }
    }

    public void registerSession(RegistryHandler registryHandler, RegistryEntry registryEntry) {
        Listener3 listener3;
        Registry registry = Registry.instance;
        // Handler and entry are keyed by the handler's id. A repeated id replaces both earlier
        // values without growing the map, so onSessionStarted fires only for the first distinct
        // handler.
        registry.handlersByName.put(registryHandler.id, registryHandler);
        registry.entriesByName.put(registryHandler.id, registryEntry);
        registryEntry.attach(registry);
        if (registry.handlersByName.size() == 1 && (listener3 = registry.callback) != null) {
            ((AppLifecycleTracker) listener3).onSessionStarted(registry);
        }
    }

    public void init(Context context) {
        // Runs only while appContext is null; later calls do nothing until onSessionEnded clears
        // it. The application context is kept, not the one passed in.
        if (appContext == null) {
            appContext = context.getApplicationContext();
            NetworkStateMonitor networkStateMonitor = NetworkStateMonitor.instance;
            Context applicationContext = appContext;
            // Any earlier receiver is unregistered before the new one is built; the new one
            // listens for screen off, screen on and user present.
            networkStateMonitor.unregister();
            networkStateMonitor.context = applicationContext;
            networkStateMonitor.receiver = new ScreenStateReceiver3(networkStateMonitor);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.SCREEN_OFF");
            intentFilter.addAction("android.intent.action.SCREEN_ON");
            intentFilter.addAction("android.intent.action.USER_PRESENT");
            networkStateMonitor.context.registerReceiver(networkStateMonitor.receiver, intentFilter);
            Registry.instance.callback = this;
            ModuleInitializer.initialize(appContext);
        }
    }

    @Override
    public void onScreenStateChanged(boolean active) {
        if (active) {
            ActivityTracker.INSTANCE.startTracking();
        } else {
            ActivityTracker.INSTANCE.stopTracking();
        }
    }

    @Override
    public void onSessionEnded(Registry registry) {
        int i = registry.count;
        // Tears down when count is 0 or less, or when Logger2 is disabled; only a positive count
        // with Logger2 enabled restarts monitoring instead. Example: count 2 with Logger2 enabled
        // restarts, count 2 with it disabled tears down.
        if ((i > 0 ? 1 : 0) == 0 || !Logger2.isEnabled()) {
            ActivityList.INSTANCE.activities.clear();
            ActivityTracker activityTracker = ActivityTracker.INSTANCE;
            activityTracker.stopTracking();
            activityTracker.pending.clear();
            TaskScheduler taskScheduler = activityTracker.scheduler;
            // Clearing of the scheduler is queued on its executor rather than run on this thread.
            taskScheduler.executor.execute(new ClearTask(taskScheduler));
            NetworkStateMonitor networkStateMonitor = NetworkStateMonitor.instance;
            Context context = networkStateMonitor.context;
            // The receiver is unregistered only when both context and receiver are set; receiver
            // is nulled afterwards, so a second teardown skips this.
            if (context != null) {
                BroadcastReceiver broadcastReceiver = networkStateMonitor.receiver;
                if (broadcastReceiver != null) {
                    context.unregisterReceiver(broadcastReceiver);
                    networkStateMonitor.receiver = null;
                }
            }
            networkStateMonitor.context = null;
            networkStateMonitor.registered = false;
            networkStateMonitor.enabled = false;
            networkStateMonitor.listener = null;
            AvidScriptLoader avidScriptLoader = AvidScriptLoader.INSTANCE;
            AvidScriptLoader.HandlerHolder handlerHolder = avidScriptLoader.handlerHolder;
            // The pending timeout task is removed from the handler before the holder is dropped.
            if (handlerHolder != null) {
                handlerHolder.handler.removeCallbacks(AvidScriptLoader.getTimeoutTask(avidScriptLoader));
                avidScriptLoader.handlerHolder = null;
            }
            avidScriptLoader.callback = null;
            avidScriptLoader.context = null;
            appContext = null;
            return;
        }
        startScreenMonitoring();
    }
}
