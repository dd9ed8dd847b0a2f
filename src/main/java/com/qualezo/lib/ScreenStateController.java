/*
 * Singleton that owns one FloatingMessageController. init creates the instance, and the first
 * getInstance call registers it as a theme listener and bus subscriber, plus receivers for
 * user-present and screen-off broadcasts. dispatch shows an item through the app's post queue. A
 * theme change replaces the controller, and timeouts dismiss only the matching message.
 */
package com.qualezo.lib;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.qualezo.lib.ui.main.App;

public class ScreenStateController extends BaseComponent implements ThemeManager.ThemeChangeListener {

  public FloatingMessageController screen;
  public static ScreenStateController instance;
  public volatile boolean registered = false;

  public ScreenStateController(Application application) {
    super(application);
  }

  public static void init(Application application) {
    instance = new ScreenStateController(application);
  }

  public synchronized static ScreenStateController getInstance() {
    // init must run first, because instance is dereferenced here; the method is synchronized, so
    // concurrent first calls register only once.
    instance.register();
    return instance;
  }

  public void dispatch (final Item item, final SettingKeys keys) {
    // The task reads screen when it runs, so a controller replaced by onThemeChanged in between is
    // the one that shows the item.
    App.app.post (() -> {
      ThemeManager.getInstance().refreshIfThemeChanged();
      screen.show(item, keys);
    });
  }

  public void release() {
  }

  @Override
  public void onThemeChanged() {
    // A started screen is torn down in this order: timer, dismiss, window view removal, then
    // display lock. A fresh controller is created whether or not one was started.
    FloatingMessageController screen = this.screen;
    if (screen.started) {
      screen.started = false;
      screen.showing = false;
      screen.timer.cancel();
      screen.dismiss();
      screen.windowManager.removeView(screen.container);
      screen.container = null;
      screen.displayLock.release();
      screen.displayLock = null;
    }
    this.screen = new FloatingMessageController(context);
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(ActivityEventBus.Event evt) {
    if (screen.started) {
      screen.animateTo(screen.locked ? SwipeGestureHandler.SwipeDirection.NO : SwipeGestureHandler.SwipeDirection.UP, 0f);
    }
  }

  public void wakeUpScreen() {
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "fm");
    // The wake lock is acquired with a 1000 ms timeout, after which it releases on its own.
    wakeLock.acquire(1*1000); // 1 sec
    screen.dismissIfShowing();
  }

  public final void register() {
    if (!registered) {
      registered = true;
      screen = new FloatingMessageController(context);

      ThemeManager.getInstance().addListener(instance);
      App.getBus().register(this, false, 0);

      IntentFilter intentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
      context.registerReceiver(new PeriodicRefreshReceiver(this), intentFilter);

      intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
      context.registerReceiver(new ConnectivityReceiver(this), intentFilter);
    }
  }

  public void onTimeout(long id) {
    if (screen.started) {
      if (screen.showing) {
        // Only a timeout whose id matches the current view's pending item dismisses it; stale
        // timeouts for earlier messages are ignored.
        final boolean isMatchingEvent = screen.currentView != null && screen.currentView.getPending() != null && screen.currentView.getPending().id == id;

        if (isMatchingEvent) {
          screen.dismissIfShowing();
        }
      }
    }
  }
}
