package com.qualezo.lib;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.SparseArray;

/**
 * A started service that handles its intents one at a time on its own worker thread, then stops
 * itself once no started intent is left. Intents sent with {@link #enqueue} hold a partial wake
 * lock from the moment they are sent until the worker has handled them, so a receiver may start
 * work that outlives its onReceive.
 */
public abstract class BaseService extends Service {
    public static final String EXTRA_WAKE_LOCK_ID = "com.qualezo.lib.BaseService.wakeLockId";
    /** A wake lock taken by enqueue is released after this long, even if the service never ran. */
    public static final long WAKE_LOCK_TIMEOUT = 60000L;

    private static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<>();
    private static int nextWakeLockId = 1;

    public final String name;
    public HandlerThread thread;
    public Handler handler;

    public BaseService(String name) {
        this.name = name;
    }

    /** Handles one intent on the worker thread. */
    public abstract void handleIntent(Intent intent);

    /**
     * Starts the builder's service with its intent, holding a wake lock until the intent is
     * handled.
     *
     * @return the started service, or null when it could not be started
     */
    public static ComponentName enqueue(IntentBuilder builder) {
        Context context = builder.context;
        int id;
        synchronized (wakeLocks) {
            id = nextWakeLockId++;
            if (nextWakeLockId <= 0) {
                nextWakeLockId = 1;
            }
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Txtr:service:" + id);
                lock.setReferenceCounted(false);
                lock.acquire(WAKE_LOCK_TIMEOUT);
                wakeLocks.put(id, lock);
            }
        }
        builder.intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
        ComponentName started = ServiceStarter.start(builder);
        if (started == null) {
            releaseWakeLock(builder.intent);
        }
        return started;
    }

    /** Starts the service that the intent names, as {@link #enqueue(IntentBuilder)} does. */
    public static ComponentName enqueue(Context context, Intent intent) {
        IntentBuilder builder = new IntentBuilder(context, Object.class);
        builder.intent = intent;
        return enqueue(builder);
    }

    /** Releases the wake lock that enqueue took for this intent, if any. */
    public static void releaseWakeLock(Intent intent) {
        if (intent == null) {
            return;
        }
        int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
        if (id == 0) {
            return;
        }
        synchronized (wakeLocks) {
            PowerManager.WakeLock lock = wakeLocks.get(id);
            if (lock != null) {
                wakeLocks.remove(id);
                if (lock.isHeld()) {
                    lock.release();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new HandlerThread("Txtr:service:" + name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (intent != null) {
                        handleIntent(intent);
                    }
                } catch (RuntimeException e) {
                    Logger2.warn("Txtr:app", "%s: error handling %s: %s", BaseService.this, intent, e);
                } finally {
                    releaseWakeLock(intent);
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (thread != null) {
            thread.quitSafely();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public String toString() {
        return ToStringHelper.describeBrief(this);
    }
}
