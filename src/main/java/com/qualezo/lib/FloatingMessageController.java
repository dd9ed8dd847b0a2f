/*
 * Shows incoming messages in a transparent overlay window at the top of the screen and moves them
 * off with a spring. The first show adds the window, inflates the message container, wires up the
 * swipe handler and creates the controller's spring. Each show then inflates a card, fills it from
 * a MessageSummary, arms the timeout and stacks the card as the active one. Swipes set the spring
 * position through onSwipe, while onSwipeEnd and animateTo set an exit target. onSpringUpdate
 * moves the container along the current direction, and a spring resting away from zero ends in
 * dismiss, which clears the stack and hides the window.
 */
package com.qualezo.lib;

import static com.qualezo.lib.SwipeGestureHandler.SwipeDirection.NO;
import static com.qualezo.lib.SwipeGestureHandler.SwipeDirection.RIGHT;
import static com.qualezo.lib.SwipeGestureHandler.SwipeDirection.UP;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.PowerManager;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.SwipeGestureHandler.SwipeDirection;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/** Shows/hides/animates messages */
public class FloatingMessageController implements SpringListener, SwipeGestureHandler.SwipeTarget {

  public Context context;

  public FloatingContainer container;

  public volatile WindowManager windowManager;
  public Context themedContext;

  public SwipeGestureHandler dragHelper;
  
  public FloatingMessageController(Context context) {
    this.context = context;
  }

  /**
   * Set once at the start of the first show and never cleared, so the window, container and spring
   * are built only once.
   */
  public volatile boolean started;

  /**
   * Set when a tap opens the message's conversation, so the popup stays in place while the
   * activity comes up.
   */
  public volatile boolean locked;

  /** Turns the screen on while a popup shows on a dark screen; made on the first show. */
  public PowerManager.WakeLock displayLock;

  /**
   * A second message while one is showing only moves the active flag to the new card; the
   * controller spring's start position is set only when nothing was showing.
   */
  public void show(Item item, SettingKeys settings) {
    TypefaceManager.getInstance().applyDensity(context);
    setup:
    if (!started) {
      started = true;
      timer = PlaybackManager.getInstance().start(new Intent(context, FloatificationReceiver.receiverClass));
      windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      displayLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
          PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "fm:display");
      displayLock.setReferenceCounted(false);
      themedContext = ThemeManager.getInstance().getThemedContext();
      messageStack = new ArrayList<FloatingMessage>();
      showing = false;
      container = new FloatingContainer(themedContext, null);
      container.setWindowManager(windowManager);
      container.setBackgroundColor(Color.TRANSPARENT);

      // Full width with height from content, using the overlay type on O and later. It is not
      // focusable, so key input stays with the app below, and it may extend past screen limits so
      // the container can slide out of view.
      LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_SYSTEM_ERROR, LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
      params.softInputMode = LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
      params.gravity = Gravity.TOP | Gravity.LEFT;

      windowManager.addView(container, params);

      try {
        // A ClassCastException leaves the setup block through the labeled break, skipping the
        // remaining one-time wiring.
        messageContainer = (ViewFactory) container.inflateView(R.layout.floatification_message_container);
      } catch (ClassCastException e) {
        break setup;
      }

      dragHelper = new SwipeGestureHandler(context, this, messageContainer);
      container.setSwipeHandler(dragHelper);

      //Add the message container.
      container.addView(messageContainer.getView());

      // Kept hidden until the code below fills a card and makes the container visible.
      container.setVisibility(LinearLayout.GONE);

      spring = App.app.createSpring();
      spring.setConfig(App.SPRING_SLOW_CONFIG);
      spring.addListener(this);
      spring.overshootClampingEnabled = true;

    }

    // Cleared on every show.
    lockStateChanged = false;

    container.setVisibility(LinearLayout.VISIBLE);

    currentView = new FloatingMessage(themedContext, container, this);

    FloatingMessage message = currentView;
    // The lock state is read once per message, so the line clamp and the timeout choice below use
    // the state at show time.
    boolean keyguardLocked = ((KeyguardManager) SystemIntents.instance.context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    ViewWrapper holder = messageContainer.inflateView(R.layout.floatification_message);
    message.item = item;
    message.settings = settings;
    message.keyguardLocked = keyguardLocked;
    message.view = holder;
    MessageSummary summary = new MessageSummary(message.context, item, settings, false);
    ((BaseTextView) holder.findViewById(R.id.name)).setText(summary.getTitle());
    message.buttonHolder = (ViewFactory) ViewUtil.findView(holder, com.facebook.R.drawable.com_facebook_button_like_icon_selected);
    LabeledOptionMap<String> labels = new NotificationActionLabels(false);
    // Up to three action buttons; a stored value of "0" leaves that slot empty.
    for (StringPref pref : new StringPref[] { settings.actionButton1Pref, settings.actionButton2Pref, settings.actionButton3Pref }) {
      String action = pref.get();
      if (!action.equals("0")) {
        message.addButton(action, labels.getLabel(App.app.appContext, pref));
      }
    }
    message.messageText = (BaseTextView) holder.findViewById(R.id.message);
    // In privacy mode the body is replaced by text built from the sender instead of the message
    // content.
    message.messageText.setText(summary.privacyMode ? summary.formatText(summary.buildPrivateText(summary.sender)) : summary.bodyText);
    ((ImageView) ((ViewGroup) holder.findViewById(R.id.contactPicHolder)).findViewById(R.id.contactPic))
        .setImageDrawable(summary.getAvatarFactory().createAvatar(summary.sender.contact));
    ((BaseTextView) holder.findViewById(R.id.date_label)).setText(SmartDateFormatter.getInstance().formatTime(item.timestamp));
    ImageView unreadView = (BaseImageView) holder.findViewById(R.id.unreadCount);
    BadgeDrawable badge = new BadgeDrawable();
    badge.circlePaint.setColor(ThemeManager.getInstance().getAccentColor().primaryColor);
    ConversationThread convo = MessageDatabase.getInstance().getConvo(item.convoId);
    // The badge shows the conversation counter, or 0 when no conversation is found for the id.
    badge.setCount(convo == null ? 0 : convo.counter);
    unreadView.setImageDrawable(badge);
    // Below O the card is pulled up and inset 3 dp from each side. From P on it is pushed below
    // the status bar and runs edge to edge. O and O_MR1 keep the layout's own values.
    int sdk = Build.VERSION.SDK_INT;
    if (sdk < Build.VERSION_CODES.O) {
      ViewUtil.setPaddingTop(holder.getView(), 0);
      ViewUtil.setTopMargin(holder.getView(), DensityUtil.dpToPx(-4));
      ViewUtil.setLeftMargin(holder.getView(), DensityUtil.dpToPx(3));
      ViewUtil.setRightMargin(holder.getView(), DensityUtil.dpToPx(3));
      View messageHolder = (View) ViewUtil.findView(holder, R.id.floatificationMessageHolder);
      ViewUtil.setPaddingLeft(messageHolder, DensityUtil.dpToPx(14));
      ViewUtil.setPaddingRight(messageHolder, DensityUtil.dpToPx(14));
      ViewUtil.setPaddingTop(messageHolder, DensityUtil.dpToPx(9));
    } else if (sdk >= Build.VERSION_CODES.P) {
      ViewUtil.setPaddingTop(holder.getView(), 0);
      View root = holder.getView();
      int statusBarHeight = ViewUtil.getStatusBarHeight(message.context);
      ViewUtil.setTopMargin(root, DensityUtil.dpToPx(1) + statusBarHeight);
      ViewUtil.setLeftMargin(holder.getView(), DensityUtil.dpToPx(0));
      ViewUtil.setRightMargin(holder.getView(), DensityUtil.dpToPx(0));
      View messageHolder = (View) ViewUtil.findView(holder, R.id.floatificationMessageHolder);
      ViewUtil.setPaddingLeft(messageHolder, DensityUtil.dpToPx(14));
      ViewUtil.setPaddingRight(messageHolder, DensityUtil.dpToPx(14));
      ViewUtil.setPaddingTop(messageHolder, DensityUtil.dpToPx(9));
    }
    message.spring = App.app.createSpring();
    message.spring.setConfig(App.SPRING_SLOW_CONFIG);
    Spring messageSpring = message.spring;
    messageSpring.overshootClampingEnabled = true;
    messageSpring.addListener(message);
    // The card's own spring is set to the card's rest offset before the card is added to the
    // container.
    message.spring.setEndValue(message.getRestOffset(false), true);

    messageContainer.addChild(currentView.view);
    container.updateLayout(windowManager, LayoutParams.WRAP_CONTENT);

    //If the keyguard is active, we shouldn't show the entire message.
    if (currentView.keyguardLocked) {
      // Example: on a 1920 px screen maxHeight is 640, so with a 48 px line height the text gets
      // 13 lines. It is first clamped to one line and measured at screen width.
      int maxHeight = ViewUtil.getScreenHeight((Context) null) / 3;
      currentView.messageText.setMaxLines(1);
      currentView.contentView.measure(MeasureSpec.makeMeasureSpec(ViewUtil.getScreenWidth((Context) null), MeasureSpec.EXACTLY), 0);
      TextView messageText = currentView.messageText;
      messageText.setMaxLines(maxHeight / messageText.getLineHeight());
    }

    // The preferences hold seconds, so 8 becomes 8000 ms; the timer is reset before scheduling, so
    // each new message restarts the countdown.
    timeoutMs = (currentView.keyguardLocked ? settings.keyguardTimeoutPref : settings.timeoutPref).get() * 1000;
    timer.reset();
    timer.scheduleIn(timeoutMs);
    // The wake lock is acquired with the timeout, so it lapses when the popup would expire.
    // Because it isn't reference counted, repeated acquires don't stack.
    if (!SystemIntents.instance.isScreenOn() && wakesScreen(settings)) {
      displayLock.acquire(timeoutMs);
    }

    // First message: with the screen on, the spring's end value is minus the container height
    // measured at screen width; with the screen off it is 0.
    if (showing == false) {
      showing = true;
      direction = UP;
      if (SystemIntents.instance.isScreenOn()) {
        spring.setEndValue(-ViewUtil.measureHeightAtMost(messageContainer, ViewUtil.getScreenWidth((Context) null)), true);
      } else {
        spring.setEndValue(0.0D, true);
      }
      spring.setVelocity(0.0D);
      currentView.setActive(true);
    } else {
      // Only the newest card stays active; every card already in the stack is deactivated.
      for (FloatingMessage stacked : messageStack) {
        stacked.setActive(false);
      }
      currentView.setActive(true);
    }
    messageStack.add(currentView);

  }

  /**
   * The window is hidden but stays attached, so the next show only has to make it visible again.
   */
  public final void dismiss() {
    dragHelper.resetDirection();
    messageContainer.setSelected(false);
    messageStack.clear();
    messageContainer.removeAllViews();
    View scrolledLayout = (View) messageContainer.getParent();
    scrolledLayout.invalidate();
    container.setVisibility(LinearLayout.GONE);
  }

  /**
   * Cards currently in the popup, newest last; created on first show and emptied by dismiss.
   */
  public List<FloatingMessage> messageStack;

  public SwipeDirection direction;
  public Spring spring;

  public FloatingMessage currentView;

  public ViewFactory messageContainer;

  public int timeoutMs;

  public PlaybackHandle timer;

  public volatile boolean showing;


  @Override
  public void onSpringActivate(Spring spring) {}

  @Override
  public void onSpringAtRest(Spring spring) {
    // Any nonzero resting target, including the 1 used for NO, ends in dismiss; only 0 keeps the
    // popup.
    if (spring.targetValue != 0) {
      dismiss();
    }
  }

  @Override
  public void onSpringEndStateChange(Spring spring) {}

  public volatile boolean lockStateChanged;

  @Override
  public void onSpringUpdate(Spring spring) {
    // Position is applied along one axis only, chosen by the last direction; NO zeroes both
    // translations.
    float offset = (float) spring.currentState.position;
    if (direction == NO) {
      messageContainer.setTranslationX(0.0F);
      messageContainer.setTranslationY(0.0F);
    } else if (direction == RIGHT) {
      messageContainer.setTranslationX(offset);
      messageContainer.setTranslationY(0.0F);
    } else if (direction == UP) {
      messageContainer.setTranslationX(0.0F);
      messageContainer.setTranslationY(offset);
    }
  }

  @Override
  public void onSwipe(SwipeDirection direction, float offset) {
    // Upward drags are clamped to 0 or less so the container can't be pulled below its resting
    // place. For example, 30 becomes 0 and -30 stays.
    if (direction == UP && offset > 0) { offset = 0; }
    this.direction = direction;
    spring.setCurrentValue(offset);
    spring.setVelocity(0.0D);
  }

  /**
   * The contact's "wake up screen" choice: "yes", "no", or "yes except silent" (only while the
   * ringer is on normal).
   */
  public final boolean wakesScreen(SettingKeys settings) {
    String mode = settings.wakeScreen.get();
    if ("no".equals(mode)) {
      return false;
    }
    if ("yes except silent".equals(mode)) {
      AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      return audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }
    return true;
  }

  public final boolean isKeyguardLocked() {
    return ((KeyguardManager) SystemIntents.instance.context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
  }

  @Override
  public void onSwipeEnd(SwipeDirection direction, float offset) {
    animateTo(direction, offset);

    // The conversation is marked read only for a right swipe with the setting on, after the exit
    // animation has been queued.
    if (direction == RIGHT && currentView.settings.swipeToReadPref.isEnabled()) {
      //Mark the conversation as read.
      MessageDatabase.getInstance().markConvoRead(currentView.item.convoId, null);
    }
  }

  @Override
  public void setOffset(SwipeDirection direction, float offset) {
    // Records the direction so onSpringUpdate moves the right axis, then sets the spring's end
    // value.
    this.direction = direction;
    spring.setEndValue(offset, true);
  }

  @Override
  public String toString() {
    return ToStringHelper.describe(this);
  }

  public void dismissIfShowing() {
    // Before the first show there is nothing to hide.
    if (!started) {
      return;
    }
    animateTo(UP, 0);
  }

  /**
   * Target is the screen width for RIGHT, minus the measured height for UP (measured at screen
   * width if still 0), and 1 for NO. The spring animates to that target.
   */
  public final void animateTo(final SwipeDirection direction, final float offset) {
    if (showing) {
      float finalOffset = 0;
      if (direction == NO) {
        finalOffset = 1;
      } else if (direction == RIGHT) {
        finalOffset = ViewUtil.getScreenWidth((Context) null);
      } else if (direction == UP) {
        if (messageContainer.getMeasuredHeight() == 0) {
          messageContainer.measure(MeasureSpec.makeMeasureSpec(ViewUtil.getScreenWidth((Context) null), MeasureSpec.EXACTLY), 0);
        }
        finalOffset = -messageContainer.getMeasuredHeight();
      } else {
        finalOffset = 0;
      }
      // Holds the end position given to the spring below, as a final value the posted lambda can
      // capture.
      final float velocity = finalOffset;
      App.app.post(() -> {
        // showing is checked again inside the posted code, so only the first of several queued
        // calls starts the exit.
        if (!showing) {
          return;
        }
        showing = false;
        timer.reset();
        // Animate.
        FloatingMessageController.this.direction = direction;
        spring.setCurrentValue(offset);
        spring.setEndValue(velocity, false);
      });
    }
  }
}
