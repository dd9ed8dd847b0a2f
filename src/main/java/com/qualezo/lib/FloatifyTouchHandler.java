/*
 * Touch-driven state machine for a control. A tap from IDLE enters PRESSED, where each later
 * down/up pair is logged as an interval in pressTracker, until run() switches to LOCKED once timer
 * passes 10000 ms. After that, taps toggle between LOCKED and SENDING. In SENDING, lockTracker
 * replays the logged intervals and lights its indicator while its clock is inside one, then locks
 * again when the replay ends. run() is posted to the shared handler: its first tick comes after
 * 600 ms, then one every 16 ms while PRESSED or SENDING. Each state change moves a Spring to 0 or
 * 1 and notifies listener.
 */
package com.qualezo.lib;

import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.ui.main.App;

public class FloatifyTouchHandler extends BasePresenter implements View.OnTouchListener, ArcStyleProvider, Runnable, SpringListener {
  /**
   * IDLE until the first tap, PRESSED while touches are logged, LOCKED when logging has ended,
   * SENDING while the log is replayed.
   */
  private static final int IDLE = 0;
  private static final int PRESSED = 1;
  private static final int LOCKED = 2;
  private static final int SENDING = 3;
  /**
   * All in milliseconds: the delay before the first tick, the limit that forces LOCKED, the tick
   * period, and how long the press hint may stay visible.
   */
  private static final int LONG_PRESS_TIME = 600;
  private static final int AUTO_LOCK_TIME = 10000;
  private static final int FRAME_DELAY = 16;
  private static final int SHOW_LOCK_TIME = 3000;
  public StrokeStyle arcParams = new StrokeStyle();
  public int state = IDLE;
  /**
   * State at the last ACTION_DOWN; an ACTION_UP is acted on only if the state has not changed
   * since then.
   */
  public int pressedState = -1;
  public ThemeManager theme = ThemeManager.getInstance();
  public ElapsedTimer timer = new ElapsedTimer();
  public IntervalTracker pressTracker;
  public ReplayTracker lockTracker;

  public BaseImageView sendIcon;
  public BaseImageView stopIcon;
  public BaseTextView releaseText;
  public BaseTextView pressText;
  public BaseTextView idleText;
  public RecordingBackground drawable;
  /**
   * Shared app handler, so every tick runs on that handler's thread.
   */
  public Handler handler = App.handler;
  public final Spring spring;

  public FloatifyTouchHandler(ThemedActivity activity) {
    super(activity);

    TrackerClock clock = new TrackerClock();
    pressTracker = new IntervalTracker(clock, timer);
    lockTracker = new ReplayTracker(clock, timer);
    spring = App.app.createSpring();
    spring.addListener(this);
    spring.overshootClamping = true;
  }

  public interface Listener {
    void onFinished();
  }

  public Listener listener;

  /**
   * Scales a duration against the 0–10000 ms auto-lock range onto 0–1 through
   * CommonUtils2.mapRange.
   */
  public final float toFraction(long duration) {
    return (float) CommonUtils2.mapRange(duration, 0, AUTO_LOCK_TIME, 0, 1);
  }

  /**
   * Removing pending callbacks first keeps at most one tick queued, so a state change restarts the
   * timing instead of adding a second loop.
   */
  public final void scheduleNextFrame(long delay) {
    handler.removeCallbacks(this);
    handler.postDelayed(this, delay);
  }

  /**
   * listener and all five views must be set before the first call, since every call ends in
   * updateViews and onFinished.
   */
  public final void setState(int s) {
    state = s;

    if (state == PRESSED) {
      scheduleNextFrame(LONG_PRESS_TIME);
      // Starts a fresh log: pressTracker is marked started, its intervals are cleared and stopTime
      // is reset to -1.
      timer.start(LONG_PRESS_TIME);
      pressTracker.started = true;
      pressTracker.intervals.clear();
      pressTracker.stopTime = -1L;
      animateSpring(true);
    } else if (state == LOCKED) {
      timer.pause();
      // Closes the log only if it is still open, stamping stopTime from the tracker's clock, so a
      // later LOCKED does not stop it twice.
      IntervalTracker tracker = pressTracker;
      if (tracker.started) {
        tracker.started = false;
        tracker.stop();
        tracker.stopTime = tracker.clock.getElapsedMillis();
      }
      lockTracker.indicator.setActive(false);
      animateSpring(false);
    } else if (state == SENDING) {
      scheduleNextFrame(LONG_PRESS_TIME);
      timer.start(LONG_PRESS_TIME);
      // The replay reads the intervals logged while PRESSED.
      lockTracker.source = pressTracker;
      animateSpring(true);
    }

    updateViews();

    listener.onFinished();
  }

  /**
   * Fills and returns the one shared arcParams object, so each call overwrites what the previous
   * call returned; pos and max are stored as fractions of the 10000 ms limit.
   */
  public final StrokeStyle obtainArcParams(int color, long pos, long max, Paint.Cap cap) {
    arcParams.antiAlias = false;
    arcParams.strokeColor = color;
    arcParams.strokeWidth = toFraction(pos);
    arcParams.strokeMiter = toFraction(max);
    arcParams.strokeCap = cap;
    return arcParams;
  }

  public final void updateViews() {
    idleText.setViewVisibleAnimated(state == IDLE);
    // The press hint shows only before any interval is logged and while timer is under 3000 ms; in
    // the same window the release hint takes over once the press hint is hidden, so pressText must
    // be updated first.
    pressText.setViewVisibleAnimated(isPressed() && pressTracker.count() == 0 && timer.getElapsedMillis() < SHOW_LOCK_TIME);
    releaseText.setViewVisibleAnimated(isPressed() && pressTracker.count() == 0 && !pressText.isViewVisible());
    stopIcon.setViewVisibleAnimated(isLocked());
    sendIcon.setViewVisibleAnimated(isSending());
  }

  public final Spring animateSpring(boolean active) {
    double to = active ? 1.000 : 0.000;
    spring.setEndValue(to);

    return spring;
  }

  @Override
  public void onSpringUpdate(Spring spring) {
    drawable.invalidateSelf();
  }

  @Override
  public void onSpringAtRest(Spring spring) {
  }

  @Override
  public void onSpringActivate(Spring spring) {
  }

  @Override
  public void onSpringEndStateChange(Spring spring) {
  }

  @Override
  public void run() {
    // A tick still pending when the state has become IDLE or LOCKED exits here without
    // rescheduling, which ends the loop.
    if (!isPressed() && !isSending()) {
      return;
    }

    if (isPressed() && timer.getElapsedMillis() > AUTO_LOCK_TIME) {
      setState(LOCKED);
      return;
    }

    // Replay has reached the end of the recorded intervals.
    if (isSending() && lockTracker.clock.getElapsedMillis() >= lockTracker.source.getEndTime()) {
      setState(LOCKED);
      return;
    }

    if (isSending()) {
      IntervalTracker source = lockTracker.source;
      long now = lockTracker.clock.getElapsedMillis();
      int count = source.count();
      IntervalTracker.Interval current = null;
      // Finds an interval containing now, with both ends inclusive: with intervals [0,300] and
      // [800,1000], now=900 turns the indicator on and now=500 turns it off.
      for (int index = 0; index < count; index++) {
        IntervalTracker.Interval interval = source.get(index);
        if (interval.getStart() <= now && now <= interval.getEnd()) {
          current = interval;
          break;
        }
      }
      lockTracker.indicator.setActive(current != null);
    }

    updateViews();
    drawable.invalidateSelf();
    scheduleNextFrame(FRAME_DELAY);
  }

  @Override
  public boolean onTouch(View view, MotionEvent motion) {
    final int action = motion.getActionMasked();
    boolean consumed = false;

    // A release from a gesture that began in another state is swallowed. If run() auto-locks
    // during a held touch, that release does not also switch LOCKED to SENDING.
    if (action == MotionEvent.ACTION_UP && pressedState != state) {
      return true;
    }

    if (action == MotionEvent.ACTION_DOWN) {
      pressedState = state;
    }

    // CANCEL closes an interval too, so an interrupted gesture does not leave one open.
    if (isPressed()) {
      consumed = true;
      if (action == MotionEvent.ACTION_DOWN) {
        pressTracker.start();
      } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
        pressTracker.stop();
      }
    } else if (state == IDLE) {
      consumed = true;
      // States change on release, not on touch-down.
      if (action == MotionEvent.ACTION_UP) {
        setState(PRESSED);
      }
    } else if (isLocked()) {
      consumed = true;
      if (action == MotionEvent.ACTION_UP) {
        setState(SENDING);
      }
    } else if (isSending()) {
      consumed = true;
      if (action == MotionEvent.ACTION_UP) {
        setState(LOCKED);
      }
    }

    updateViews();
    return consumed;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    StringBuilders.appendHeader(this, sb, "[state=");
    return StringBuilders.appendAndBuild(sb, state, "]");
  }

  public boolean isPressed() {
    return state == PRESSED;
  }

  public boolean isLocked() {
    return state == LOCKED;
  }

  public boolean isSending() {
    return state == SENDING;
  }
}
