/*
 * Displays one conversation message as a text view that paints its own bubble, a thumbnail or
 * audio drawable, a side icon strip, lock or "!" markers, an attachment icon, a status line and a
 * heart particle effect. bind() reads a MessageCursor, picks the style from bubbleSpec, builds the
 * text through chained cached span appliers and sets flags such as showBubble, emojiOnly,
 * hasSideIcon and multiLine. onMeasure turns these into contentPadding, boundsSize, textOffsetX
 * and statusOffsetY, which onLayout and onDraw then read. The static layoutCache and sharedRect
 * are shared by every instance, and any Rect returned from sharedRect must be used before the next
 * call that fills it.
 */
package com.qualezo.lib.ui.convo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.qualezo.lib.AnimatedDrawable;
import com.qualezo.lib.AppPreferences;
import com.qualezo.lib.Attachment;
import com.qualezo.lib.AudioPlayback;
import com.qualezo.lib.BackgroundColorAnimator;
import com.qualezo.lib.BackgroundColorTarget;
import com.qualezo.lib.CachedBitmap;
import com.qualezo.lib.ChangeLogMovementMethod;
import com.qualezo.lib.ContentType;
import com.qualezo.lib.DeliveryAttempt;
import com.qualezo.lib.AppState;
import com.qualezo.lib.EmojiSequence;
import com.qualezo.lib.GifAnimationSpec;
import com.qualezo.lib.GifAnimationTask;
import com.qualezo.lib.GifFrameTarget;
import com.qualezo.lib.ItemProvider;
import com.qualezo.lib.MessageCursor;
import com.qualezo.lib.MessageRef;
import com.qualezo.lib.MmsTransactionManager;
import com.qualezo.lib.PaddingHelper;
import com.qualezo.lib.ProgressSpinnerDrawable;
import com.qualezo.lib.Size;
import com.qualezo.lib.SizeChangeListener;
import com.qualezo.lib.SlotList;
import com.qualezo.lib.SmartDateFormatter;
import com.qualezo.lib.SpanApplier;
import com.qualezo.lib.SpanBuilderFactory;
import com.qualezo.lib.SpanReplacer;
import com.qualezo.lib.StreamUtils;
import com.qualezo.lib.StringBuilders;
import com.qualezo.lib.TextColorable;
import com.qualezo.lib.ThemeManager;
import com.qualezo.lib.ThemedActivity;
import com.qualezo.lib.ThumbBackground;
import com.qualezo.lib.ThumbnailRenderer;
import com.qualezo.lib.ThumbnailRequest;
import com.qualezo.lib.TypefaceManager;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

public class BubbleView extends BaseTextView implements GifFrameTarget.Listener, BackgroundColorTarget, TextColorable, SizeChangeListener, Drawable.Callback, ProgressSpinnerDrawable.OnSpinnerFinished {

   /**
    * Style picked by selectStyle; measuring, layout and drawing all read it, and
    * setBackgroundColorDirect and onDraw write cached drawables into it.
    */
   public ThumbBackground style;
   /**
    * showBubble is false for emoji-only text, or when applyThumbnail finds a transparent corner
    * pixel; hasSideIcon is set when the message is unsent or failed and reserves a cornerRadius
    * strip on one side.
    */
   public boolean showBubble, hasSideIcon;
   /**
    * Taken from msg.isLocked(); the lock icon is drawn only while isFailed is false.
    */
   public boolean isUnsent;
   public boolean isFailed;
   /**
    * When true, onMeasure swaps an AT_MOST height spec for UNSPECIFIED so the text is never cut to
    * the parent's height.
    */
   public boolean allowAnyHeight = false;
   public boolean outgoing;
   /**
    * Copy of the value passed to setMaxWidth, used by bind to compute the text width passed to the
    * timestamp builder.
    */
   public int maxWidth;
   /**
    * The bubble drawable is drawn at least this wide; setStretchedWidth keeps it at zero or above.
    */
   public int stretchedWidth;
   /**
    * Id of the bound message; bind compares it to detect a rebind of the same message, and the
    * delayed heart runnable checks it to skip a recycled view.
    */
   public long messageId;
   /**
    * textOffsetX is the attachment icon width plus style.endX, or 0 without an attachment;
    * statusOffsetY is the top of the status line, both set in onMeasure.
    */
   public int textOffsetX, statusOffsetY;

   /**
    * True when the built text has a newline; onMeasure then runs a second measure pass on the
    * first layout.
    */
   public boolean multiLine;

   /**
    * Non-null only while the heart effect runs; onFinished clears it and onDraw paints it from its
    * fields.
    */
   public ProgressSpinnerDrawable heartAnimation;

   /**
    * Created lazily by getFailExclaimPaint; use that getter instead of reading this field.
    */
   public TextPaint failPaint;
   public SmartDateFormatter dateFormatter = SmartDateFormatter.getInstance();
   public PaddingHelper backgroundHelper = new PaddingHelper(this);
   /**
    * Extra space inside the bubble, rebuilt on each measure: cornerRadius on the side icon side,
    * and top and bottom shares that center short text in the drawable's height.
    */
   public Rect contentPadding = new Rect();
   /**
    * Size from the TextView's own measure, plus style.edgeOffset in width for emoji-only text.
    */
   public Size measuredSize = new Size();
   /**
    * Bubble size without the attachment icon and status line; onDraw uses it as the bubble's
    * bounds.
    */
   public Size boundsSize = new Size();

   public Attachment attachment;
   /**
    * Inflated with no parent; this view measures, lays out and draws it itself in onMeasure,
    * onLayout and onDraw.
    */
   public BaseTextView statusView;

   public ChangeLogMovementMethod linkMovement;

   /**
    * Loader for animated thumbnails; its callbacks act only when the target equals this field, so
    * frames from a replaced loader are ignored.
    */
   public GifFrameTarget thumbnailLoader;

   /**
    * Intrinsic size of the thumbnail drawable, scaled up for animated content; the object is
    * reused between thumbnails.
    */
   public Size thumbnailSize;
   public Drawable thumbnailDrawable;

   public ItemProvider bubbleSpec;
   /**
    * Audio playback for an audio part; bind releases it before each new binding.
    */
   public AudioPlayback animationHandler;

   public boolean emojiOnly;
   /**
    * Set in bind from msg.getAddress() and passed to the ContentType checks that choose the
    * thumbnail, audio and span paths.
    */
   public String contentType;

   public BackgroundColorAnimator colorAnimator;

   /**
    * Memoized by getTimestampInfo and cleared on every bind so a new message reads its own thread.
    */
   public DeliveryAttempt cachedTimestamp;

   /**
    * Padding is read before any bind so the helper starts from the XML padding, and
    * setWillNotDraw(false) keeps onDraw running for the custom layers. The status view reports its
    * layout requests back here through onChildRequestLayout.
    */
   public BubbleView(Context context, AttributeSet attrs) {
      super(context, attrs);
      backgroundHelper.readViewPadding();
      setWillNotDraw(false);
      statusView = (BaseTextView) LayoutInflater.from(context).inflate(com.cung.gintext.hollow.R.layout.convo_messagelist_bubble_status, null, false);
      statusView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
      statusView.setRequestLayoutListener(this);
   }

   /**
    * Called by statusView through the listener set in the constructor; re-measuring this view is
    * what resizes and moves the status line.
    */
   @Override
   public void onChildRequestLayout() {
      requestLayout();
   }

   /**
    * One MessageRef reused per view; bind fills it only when the text has links and passes it as
    * the argument to timestampBuilder.
    */
   public MessageRef timingInfo = MessageRef.create();
   /**
    * Cached color of the center pixel of the heart emoji bitmap; 0 means it has not been resolved
    * yet.
    */
   public int heartColor = 0;

   /**
    * Static scratch Rect for all instances; getClipRect and getExclaimRect return it, so each
    * result is used at once before the next call overwrites it.
    */
   public static Rect sharedRect = new Rect();

   /**
    * Text size captured before any multiplier is applied; 0 means not captured yet.
    */
   public float originalTextSize = 0f;
   public float sizeMultiplier = 1;


   /**
    * Accepting thumbnailDrawable lets invalidations from the thumbnail or audio drawable, whose
    * callback is this view, reach the view.
    */
   @Override
   public boolean verifyDrawable(Drawable drawable) {
      boolean display = super.verifyDrawable(drawable);
      if (!display) {
         if (drawable == thumbnailDrawable) {
            return true;
         }
      }
      return display;
   }

   /**
    * Returns the top padding computed in the last onMeasure; it stays 0 until the first measure.
    */
   public int getBubbleOutgoingAntiSquashPaddingTop() {
      return contentPadding.top;
   }

   /**
    * Reads the padding of the rightStyle drawable into sharedRect, overwriting whatever that Rect
    * held.
    */
   public int getBubbleOutgoingDrawablePaddingRight() {
      Drawable drawable = bubbleSpec.getItem(ThumbBackground.rightStyle).drawable;
      drawable.getPadding(sharedRect);
      return sharedRect.right;
   }


   /**
    * Keyed by the int key from factory.withStyle(...).getKey(), so each factory and style pair
    * builds its applier once for all bubbles.
    */
   static public SparseArray<SpanApplier> layoutCache = new SparseArray<SpanApplier>();
   /**
    * Builder factories are static singletons; applyBuilder configures each one with the current
    * style before reading its key.
    */
   static public SpanBuilderFactory.PlainBuilder plainBuilder = new SpanBuilderFactory.PlainBuilder();
   static public SpanBuilderFactory.TimestampBuilder timestampBuilder = new SpanBuilderFactory.TimestampBuilder();
   static public SpanBuilderFactory.MentionBuilder linkBuilder = new SpanBuilderFactory.MentionBuilder();
   static public SpanBuilderFactory.LinkBuilder emojiBuilder = new SpanBuilderFactory.LinkBuilder();
   static public SpanBuilderFactory.EmojiBuilder contactBuilder = new SpanBuilderFactory.EmojiBuilder();
   static public SpanBuilderFactory.StatusBuilder mentionBuilder = new SpanBuilderFactory.StatusBuilder();
   static public SpanBuilderFactory.ContactBuilder quoteBuilder = new SpanBuilderFactory.ContactBuilder();
   static public SpanBuilderFactory.QuoteBuilder phoneBuilder = new SpanBuilderFactory.QuoteBuilder();
   static public SpanBuilderFactory.PhoneBuilder statusBuilder = new SpanBuilderFactory.PhoneBuilder();
   static public SpanBuilderFactory.MessageBuilder failBuilder = new SpanBuilderFactory.MessageBuilder();
   static public SpanBuilderFactory.SizeBuilder statusTimeBuilder = new SpanBuilderFactory.SizeBuilder();


   // Appliers are cached per style key and shared between all bubbles.
   public final CharSequence applyBuilder(boolean apply, CharSequence value, SpanBuilderFactory factory, Object arg) {
      // When apply is false the value comes back unchanged and arg is ignored, so callers can
      // chain conditional builders one after another.
      if (apply) {
         int hash = factory.withStyle(getContext(), style).getKey();

         SpanApplier applier = layoutCache.get(hash);
         if (applier == null) {
            applier = factory.build();
            layoutCache.put(hash, applier);
         }
         value = applier.apply(value, arg);
      }
      return value;
   }

   /**
    * Ensures slot 0 exists with padTo(1) before reading it; the result is kept until the next bind
    * clears cachedTimestamp.
    */
   public final DeliveryAttempt getTimestampInfo(MessageCursor msg) {
      if (cachedTimestamp == null) {
         SlotList thread = msg.getThread();
         thread.padTo(1);
         cachedTimestamp = thread.get(0);
      }
      return cachedTimestamp;
   }

   /**
    * A last sent time of 0 gives null, so timestamp builders receive a null argument for messages
    * not yet sent.
    */
   public final CharSequence getTimestampText(final DeliveryAttempt deliveryAttempt) {
      long lastDelivered = deliveryAttempt.getLastSentTime();
      if (lastDelivered == 0L) {
         return null;
      }
      return dateFormatter.formatTime(lastDelivered);
   }

   /**
    * Starts from an empty string and applies four builders in a fixed order. A non-empty failure
    * reason suppresses both the slow-fail and timestamp parts. For example, a failed message with
    * reason text and no attachment gets only the statusTimeBuilder output. The timestamp is looked
    * up only when hasTimestamp is true.
    */
   public final CharSequence buildStatusText(MessageCursor msg, boolean slowFail, boolean hasTimestamp, String failureReason) {
      boolean hasFailReason = !TextUtils.isEmpty(failureReason);
      CharSequence builtStatus = "";
      builtStatus = applyBuilder(slowFail && !hasFailReason, builtStatus, statusBuilder, null);
      builtStatus = applyBuilder(hasTimestamp && !hasFailReason, builtStatus, failBuilder, hasTimestamp ? getTimestampText(getTimestampInfo(msg)) : null);
      builtStatus = applyBuilder(attachment != null, builtStatus, mentionBuilder, attachment != null ? attachment.info.getLabel() : null);
      builtStatus = applyBuilder(hasFailReason, builtStatus, statusTimeBuilder, failureReason);
      return builtStatus;
   }

   /**
    * Captured on the first call; setTextSizeMultiplier calls this before changing the size, so the
    * captured value is the unscaled one.
    */
   private float getTextSizeOriginal() {
      if (originalTextSize == 0) {
         originalTextSize = getTextSize();
      }
      return originalTextSize;
   }

   /**
    * An empty or null string hides the status view as well as clearing its text.
    */
   private void setStatusText(final CharSequence str) {
      statusView.setTextIfDifferent(str);
      statusView.setViewVisible(!TextUtils.isEmpty(str));
   }

   /**
    * Does nothing when the same drawable is passed again. A null drawable clears the thumbnail but
    * keeps the thumbnailSize object. For animated content the size scales to cover the renderer
    * bounds: bounds 200x150 and intrinsic 100x100 give scale max(2, 1.5) = 2, so 200x200. Any
    * change requests a layout because onMeasure sizes the bubble from the thumbnail.
    */
   private void setThumbnailLayerDirect(Drawable ab) {
      if (thumbnailDrawable != ab) {
         thumbnailDrawable = ab;
         if (ab != null) {
            if (thumbnailSize == null) thumbnailSize = new Size();
            thumbnailSize.width = thumbnailDrawable.getIntrinsicWidth();
            thumbnailSize.height = thumbnailDrawable.getIntrinsicHeight();
            if (ContentType.isAnimated(contentType)) {
               // Scale up so the thumbnail covers the renderer's thumbnail bounds.
               Size bounds = ThumbnailRenderer.thumbnailSize;
               float scale = Math.max((float) bounds.width / thumbnailSize.width, (float) bounds.height / thumbnailSize.height);
               thumbnailSize.width = (int) (thumbnailSize.width * scale);
               thumbnailSize.height = (int) (thumbnailSize.height * scale);
            }
         }
         requestLayout();
      }
   }

   /**
    * Binds one message and resets per-message state. style and contentType are set before any
    * drawable is loaded because loadDrawable reads both. For text messages linkMovement must
    * already be set through setLinkClickMovementMethod.
    */
   public void bind(final MessageCursor msg, final ItemProvider bubbleSpec, Attachment attachment) {
      this.attachment = attachment;
      this.setBubbleSpecSource(bubbleSpec);

      // Previous flags are kept to compare against the new ones, and so showBubble can be restored
      // when the animated source has not changed.
      boolean hasBubbleBefore = this.showBubble;
      boolean isUnsent = this.isUnsent;
      boolean isFailed = this.isFailed;

      // Compared before messageId is overwritten; a rebind of the same message must not replay the
      // heart effect.
      boolean isSameMessage = messageId == msg.getId();

      messageId = msg.getId();
      boolean isAttachment = msg.isPlaceholder();
      showBubble = true;
      outgoing = msg.getDirection() == 0;
      this.isUnsent = msg.isLocked();
      this.isFailed = msg.isRead();
      this.hasSideIcon = this.isUnsent || this.isFailed;

      // Outgoing maps to ThumbBackground.leftStyle and incoming to rightStyle, which is why
      // setBubbleSpecSource must run first.
      style = selectStyle(outgoing);

      contentType = msg.getAddress();
      emojiOnly = false;

      cachedTimestamp = null;
      multiLine = false;

      // A change in the unsent or failed flags changes hasSideIcon and so contentPadding, which
      // only onMeasure recomputes.
      if (isUnsent != this.isUnsent || isFailed != this.isFailed) {
         requestLayout();
      }

      // Released before a new playback may be created below, so the previous handler does not stay
      // registered.
      if (animationHandler != null) {
         animationHandler.release();
         animationHandler = null;
      }

      //========== Thumbnail ==========
      if (ContentType.isAnimated(contentType)) {
         // Part data identifies the source; it is compared with the running loader's spec to avoid
         // restarting the same animation.
         ThumbnailRequest attachmentData = msg.getPartsData();

         boolean sameSource = false;
         if (thumbnailLoader != null) {
            GifAnimationTask task = thumbnailLoader.task;
            if (task != null) {
               GifAnimationSpec spec = task.source;
               sameSource = StreamUtils.isSameSource(attachmentData, spec == null ? null : spec.source);
            }
         }

         if (sameSource) {
            // The loader already shows this source; keep the previous bubble state.
            showBubble = hasBubbleBefore;
         } else {
            // The old loader is cancelled and dropped before the new one is made, so its late
            // frames fail the identity check in onFrameLoaded.
            if (thumbnailLoader != null) {
               thumbnailLoader.cancel();
               thumbnailLoader = null;
            }
            // The static drawable is shown at once as a placeholder, and its intrinsic size is
            // given to the new loader; decoded frames later replace it through onFrameLoaded.
            Drawable loadedDrawable = loadDrawable(msg);
            applyThumbnail(loadedDrawable, msg);
            thumbnailLoader = new GifFrameTarget(getContext(), this, new GifAnimationSpec(attachmentData, new Size(loadedDrawable.getIntrinsicWidth(), loadedDrawable.getIntrinsicHeight())));
            thumbnailLoader.start(true);
         }
      } else {
         // Content that is not animated never keeps a running frame loader.
         if (thumbnailLoader != null) {
            thumbnailLoader.cancel();
            thumbnailLoader = null;
         }

         if (isAttachment) {
            Drawable loadedDrawable = loadDrawable(msg);
            applyThumbnail(loadedDrawable, msg);

            // loadDrawable returns an AnimatedDrawable for audio, so the cast holds. The playback
            // joins the activity lifecycle when the context is a ThemedActivity, and the
            // drawable's callback is this view so its frames redraw the bubble.
            if (ContentType.isAudio(contentType)) {
               ThumbnailRequest attachmentData = msg.getPartsData();
               animationHandler = new AudioPlayback((AnimatedDrawable) loadedDrawable, getContext(), attachmentData.getUri());
               if (getContext() instanceof ThemedActivity) {
                  ((ThemedActivity) getContext()).addLifecycleListener(animationHandler);
               }
               loadedDrawable.setCallback(this);
            }
         } else {
            // With no part, the thumbnail is cleared; passing a null msg is fine here because
            // applyThumbnail checks msg only for a non-null BitmapDrawable.
            applyThumbnail((Drawable) null, null);
         }
      }

      // Only failed messages read a failure reason, which loads the timestamp entry from the
      // thread.
      String failReason = null;
      if (this.isFailed) {
         failReason = getTimestampInfo(msg).failureReason;
      }

      // Both flags come from msg.getErrorCode() and are forced false for failed messages, so a
      // failure shows only its reason.
      boolean slowFail = false;
      if (!this.isFailed) {
         int errorCode = msg.getErrorCode();
         slowFail = errorCode == 90 || errorCode == 1030;
      }
      boolean isShowStatus = false;
      if (!this.isFailed) {
         int errorCode = msg.getErrorCode();
         isShowStatus = errorCode == 70 || errorCode == 1040;
      }

      // Attachment parts carry no body text; the status goes to the separate status view under the
      // thumbnail.
      if (isAttachment) {
         setText(null);
         setStatusText(buildStatusText(msg, slowFail, isShowStatus, failReason));
      } else {
         // The plain builder always runs first; emoji-only text with no attachment drops the
         // bubble drawable.
         CharSequence txt = applyBuilder(true, msg.getText(), plainBuilder, null);
         emojiOnly = AppState.getInstance().containsEmoji(txt) && attachment == null;
         showBubble = !emojiOnly;
         // Play the heart animation once, when a lone heart is first shown.
         if (AppState.getInstance().isHeartSequence(txt) && attachment == null && !msg.hasRetryCount() && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1
                     && !isSameMessage && msg.cursor.isFirst()) {
            // The id is captured so the runnable, run 500 ms later, does nothing if the view has
            // been rebound to another message meanwhile.
            final long boundMessageId = messageId;
            App.app.post(() -> {
               if (messageId != boundMessageId) {
                  return;
               }
               heartAnimation = new ProgressSpinnerDrawable();
               heartAnimation.duration = 2000L;
               heartAnimation.startDelay = 200L;
               int color = getColorOfHeartEmoji();
               heartAnimation.centerPaint.setColor(color);
               color = ThemeManager.getInstance().settings.getPrimary().color;
               heartAnimation.outerPaint.setColor(color);
               heartAnimation.fadePaint.setColor(color);
               color = ThemeManager.getInstance().settings.getAccent().color;
               heartAnimation.innerPaint.setColor(color);
               heartAnimation.arcOffset = 10f;
               heartAnimation.maxScale = 1.5f;
               heartAnimation.dotCount = 10;
               heartAnimation.rotation = 10f;
               // Bounds are taken from measuredSize when the runnable runs, not at bind time. The
               // edgeOffset that onMeasure adds for emoji-only text is taken off again.
               sharedRect.set(0, 0, measuredSize.width - (emojiOnly ? style.edgeOffset : 0) - getPaddingLeft() - getPaddingRight(),
                           measuredSize.height - getPaddingTop() - getPaddingBottom());
               heartAnimation.updateBounds(sharedRect);
               heartAnimation.setCallback(this);
               heartAnimation.startAnimation(this);
            }, 500L);
         }

         // Emoji-only text is drawn at 1.7 times the original size, for example 16 px becomes 27.2
         // px.
         boolean emojiSizeMultiplier = emojiOnly;
         setTextSizeMultiplier(emojiSizeMultiplier ? 1.7f : 1f);
         // With a bubble, slow-fail and timestamp status are built into the text itself and the
         // status view is hidden; without one, the status goes to statusView.
         if (showBubble) {
            linkMovement.applyChangeLogTitle(txt);
            boolean spannable = SpanReplacer.findFirst(linkMovement.links) != null;
            SpanBuilderFactory.TimestampBuilder timeBuilder = timestampBuilder;
            MessageRef timing = null;
            // timing is filled only when links were found. kind is the width left for text:
            // maxWidth 600, edgeOffset 20 and padding 16 + 16 give 548.
            if (spannable) {
               timing = timingInfo;
               timing.convoId = linkMovement.linkHandler.getConvoId();
               timing.msgId = messageId;
               timing.received = msg.getDirection() == 0;
               timing.kind = maxWidth - style.edgeOffset - (getPaddingLeft() + getPaddingRight());
            }
            // Order matters: each builder wraps the output of the one before it, with timestamp
            // handling first and the phone builder's timestamp last.
            CharSequence builtSpan = applyBuilder(spannable, txt, timeBuilder, timing);
            builtSpan = applyBuilder(ContentType.usesLinkStyle(contentType), builtSpan, linkBuilder, null);
            builtSpan = applyBuilder(ContentType.usesEmojiStyle(contentType), builtSpan, emojiBuilder, null);
            builtSpan = applyBuilder(attachment != null, builtSpan, contactBuilder, attachment != null ? attachment.info.getLabel() : null);
            builtSpan = applyBuilder(slowFail, builtSpan, quoteBuilder, null);
            builtSpan = applyBuilder(isShowStatus, builtSpan, phoneBuilder, isShowStatus ? getTimestampText(getTimestampInfo(msg)) : null);
            txt = builtSpan;

            statusView.setViewVisible(false);
         } else {
            linkMovement.applyChangeLogTitle(null);
            setStatusText(buildStatusText(msg, slowFail, isShowStatus, failReason));
         }
         // Link spans found by applyChangeLogTitle are replaced in both branches; in the
         // emoji-only branch they come from the null title.
         txt = SpanReplacer.replace(txt, linkMovement.links);
         setText(txt);
         setTextColor(style.colorHolder.textColor);
         setLinkTextColor(style.colorHolder.textColor);
         // Checked on the final text, so newlines added by the builders also count.
         multiLine = txt != null && TextUtils.indexOf(txt, '\n') > -1;
      }
      // Both branches apply the style padding first; emoji-only text then keeps horizontal padding
      // only on the side icon side, drops vertical padding and turns off font padding.
      if (emojiOnly) {
         backgroundHelper.applyDrawablePadding(style.drawable, style.insetRect);
         setPadding(!outgoing && hasSideIcon ? getPaddingLeft() : 0, 0, outgoing && hasSideIcon ? getPaddingRight() : 0, 0);
         setIncludeFontPadding(false);
      } else {
         backgroundHelper.applyDrawablePadding(style.drawable, style.insetRect);
         // Font padding is included only while the text size preference is disabled.
         setIncludeFontPadding(!AppPreferences.getInstance().textSizePref.isEnabled());
      }

      // TextView.setMovementMethod turns focus and click flags back on, so the three resets must
      // come after it.
      setMovementMethod(linkMovement);
      setFocusable(false);
      setLongClickable(false);
      setClickable(false);
   }

   /**
    * Audio gets a fresh AnimatedDrawable colored from the current style; other parts come from the
    * renderer, keyed by the message timestamp and id.
    */
   public final Drawable loadDrawable(MessageCursor msg) {
      Drawable loadedDrawable;
      if (ContentType.isAudio(contentType)) {
         loadedDrawable = new AnimatedDrawable(AnimatedDrawable.Colors.from(style.colorHolder));
      } else {
         loadedDrawable = ThumbnailRenderer.instance.getDrawable(msg.partsRecord.getEntry(msg.getTimestamp(), msg.getId()));
      }
      return loadedDrawable;
   }

   /**
    * Uses the same style mapping as selectStyle. The left side returns the left padding, and the
    * right side returns the negated right padding, for example a right padding of 12 gives -12.
    */
   public int getSideOffset(boolean left) {
      int sideKey = outgoing ? ThumbBackground.leftStyle : ThumbBackground.rightStyle;
      Rect sideOffsets = bubbleSpec.getItem(sideKey).getPaddingRect();
      if (left) {
         return sideOffsets.left;
      }
      return -sideOffsets.right;
   }

   @Override
   public int getTextColorDirect() {
      return style.colorHolder.textColor;
   }

   public boolean isOutgoing() {
      return outgoing;
   }

   /**
    * Incoming status is right-aligned inside the bubble: bounds 300, status 80 and right padding
    * 10 give 210. Outgoing status, or one wider than the bubble so the value goes negative, starts
    * at the left padding past the attachment icon.
    */
   @Override
   public void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      int statusLeft = boundsSize.width - statusView.getMeasuredWidth() - style.getPaddingRect().right;
      if (outgoing || (statusLeft < 0)) {
         statusLeft = style.getPaddingRect().left + textOffsetX;
      }
      statusView.layout(statusLeft, statusOffsetY, statusLeft + statusView.getMeasuredWidth(), statusOffsetY + statusView.getMeasuredHeight());
   }

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Must be read before super.onMeasure, which creates the layout.
      boolean mustMeasure = this.getLayout() == null;

      if (allowAnyHeight && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
         heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
      }
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      if (mustMeasure && multiLine) {
         // The layout was null before the first pass, so measure again with it in place.
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }

      measuredSize.width = getMeasuredWidth();
      measuredSize.height = getMeasuredHeight();
      if (emojiOnly) {
         measuredSize.width += style.edgeOffset;
      }
      // Reset on every pass; the cornerRadius strip is on the left for incoming and on the right
      // for outgoing messages, matching the clips in onDraw.
      contentPadding.set(!outgoing && hasSideIcon ? style.cornerRadius : 0, 0, outgoing && hasSideIcon ? style.cornerRadius : 0, 0);
      // Vertical padding
      if (thumbnailDrawable == null && !emojiOnly) {
         // Short text is centered in the drawable's height: drawable 48 and text 36 give 6 above
         // and 6 below, while an odd gap of 13 gives 6 above and 7 below.
         int heightOffset = style.drawable.getIntrinsicHeight() - measuredSize.height;
         if (heightOffset > 0) {
            contentPadding.top = heightOffset / 2;
            contentPadding.bottom = heightOffset - contentPadding.top;
         }
      }
      int finalWidth;
      int finalHeight;
      // A thumbnail makes the bubble at least as large as the thumbnail plus the content padding.
      // Without text (a picture part) the picture alone fills the bubble: the empty text's padding
      // and line would show pieces of the bubble around it.
      if (thumbnailDrawable != null) {
         boolean hasText = !TextUtils.isEmpty(getText());
         finalWidth = Math.max(hasText ? measuredSize.width : 0, thumbnailSize.width + contentPadding.left + contentPadding.right);
         finalHeight = Math.max(hasText ? measuredSize.height : 0, thumbnailSize.height + contentPadding.top + contentPadding.bottom);
      } else {
         finalWidth = measuredSize.width + contentPadding.left + contentPadding.right;
         finalHeight = measuredSize.height + contentPadding.top + contentPadding.bottom;
      }
      // Recorded before the attachment and status are added, because onDraw sizes the bubble from
      // these values alone.
      boundsSize.width = finalWidth;
      boundsSize.height = finalHeight;
      // The icon sits left of the bubble, so its width and style.endX are added, and the height
      // grows to fit the icon.
      if (attachment != null) {
         finalHeight = Math.max(finalHeight, attachment.size.height);
         finalWidth += attachment.size.width;
         finalWidth += style.endX;
      }
      textOffsetX = 0;
      if (attachment != null) {
         textOffsetX += attachment.size.width;
         textOffsetX += style.endX;
      }
      // The status is measured without limits and stacked under everything measured so far.
      // statusOffsetY records where it starts. On the left side it starts where onLayout puts
      // it, after the photo, and the view is widened to hold it whole.
      if (statusView.isViewVisible()) {
         statusView.measure(ViewUtil.unspecifiedMeasureSpec, ViewUtil.unspecifiedMeasureSpec);
         statusOffsetY = finalHeight;
         finalHeight += statusView.getMeasuredHeight();
         if (outgoing) {
            finalWidth = Math.max(finalWidth, textOffsetX + style.getPaddingRect().left + statusView.getMeasuredWidth());
         }
      }
      // Both sizes are resolved against the specs the view received, passing the states from the
      // TextView's own measure.
      setMeasuredDimension(resolveSizeAndState(finalWidth, widthMeasureSpec, getMeasuredWidthAndState()),
            resolveSizeAndState(finalHeight, heightMeasureSpec, getMeasuredHeightAndState()));
   }

   /**
    * Sum of compound padding, contentPadding.left and textOffsetX, all as of the last measure.
    */
   public int getOffsetToTextLayoutX() {
      return getCompoundPaddingLeft() + contentPadding.left + textOffsetX;
   }

   public int getOffsetToTextLayoutY() {
      return getCompoundPaddingTop() + contentPadding.top;
   }

   public void setAllowAnyHeight(boolean allowAnyHeight) {
      this.allowAnyHeight = allowAnyHeight;
   }

   @Override
   public void setBackgroundColorAnimated(int color) {
      // The animator is created on first use and targets this view.
      if (colorAnimator == null) {
         colorAnimator = new BackgroundColorAnimator(this);
      }
      colorAnimator.animateTo(color);
   }

   @Override
   public void setBackgroundColorDirect(int color) {
      // The bubble drawable is rebuilt for the new color, and the cached padding Rect is cleared
      // so it is recomputed from the new drawable.
      style.colorHolder.color = color;
      style.drawable = style.buildDrawable();
      style.paddingRect = null;
      invalidate();
   }

   public void setBubbleSpecSource(ItemProvider bubbleSpec) {
      this.bubbleSpec = bubbleSpec;
   }

   public void setLinkClickMovementMethod(ChangeLogMovementMethod linkMovement) {
      this.linkMovement = linkMovement;
   }

   /**
    * Keeps a copy because bind needs this limit to compute the text width for link spans.
    */
   @Override
   public void setMaxWidth(int packedHBounds) {
      super.setMaxWidth(packedHBounds);
      maxWidth = packedHBounds;
   }

   /**
    * Resets to a bare bubble in the given direction without binding a message; bubbleSpec must
    * already be set for selectStyle.
    */
   public void setOutgoing(boolean outgoing) {
      this.outgoing = outgoing;
      attachment = null;
      statusView.setViewVisible(false);
      style = selectStyle(outgoing);
      showBubble = true;
      setTextColor(style.colorHolder.textColor);
      backgroundHelper.applyDrawablePadding(style.drawable, style.insetRect);
   }

   /**
    * Only the drawn bubble width depends on this, so a change redraws without a new layout.
    */
   public void setStretchedWidth(int stretchedWidth) {
      if (stretchedWidth < 0) {
         stretchedWidth = 0;
      }
      if (this.stretchedWidth != stretchedWidth) {
         this.stretchedWidth = stretchedWidth;
         invalidate();
      }
   }

   @Override
   public void setTextColorDirect(int color) {
      style.colorHolder.setTextColor(color);
      this.setTextColor(color);
   }

   /**
    * Always scales from the original size, so switching from 1.7 back to 1 restores it exactly
    * instead of compounding.
    */
   private void setTextSizeMultiplier(float multiplier) {
      if (sizeMultiplier != multiplier) {
         sizeMultiplier = multiplier;
         setTextSizeDirect(getTextSizeOriginal() * sizeMultiplier);
      }
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      StringBuilders.begin(this, sb, "[id=");
      return StringBuilders.finish(sb, messageId, "]");
   }

   /**
    * Layers are drawn in order: bubble, thumbnail and overlay, text, side icon, lock or "!", then
    * attachment icon, status and heart. With an attachment the bubble shifts right by textOffsetX
    * and centers against a taller icon: icon 60 and bubble 40 give y 10, and a taller bubble
    * clamps y to 0.
    */
   @Override
   public void onDraw(Canvas canvas) {
      int width = boundsSize.width;
      int height = boundsSize.height;
      int x = 0;
      int y = 0;

      if (attachment != null) {
         x += textOffsetX;
         y = (attachment.size.height - height) / 2;
         y = Math.max(y, 0);
      }

      canvas.save();
      canvas.translate(x, y);
      if (showBubble) {
         Drawable localDrawable = style.drawable;
         // Width is at least stretchedWidth, so a stretched bubble can extend past its measured
         // bounds.
         localDrawable.setBounds(0, 0, Math.max(width, stretchedWidth), height);

         Rect clip = null;
         // The bubble is clipped away from the icon strip: for an incoming bubble of width 200 and
         // cornerRadius 24 the clip spans x 24 to 200.
         if (hasSideIcon) {
            int clipWidth = width - style.cornerRadius;
            clip = getClipRect(width, height, clipWidth, !outgoing);
         }

         if (clip != null) {
            canvas.save();
            canvas.clipRect(clip);
         }
         localDrawable.draw(canvas);
         if (clip != null) {
            canvas.restore();
         }
      }
      if (thumbnailDrawable != null) {
         Drawable ab = thumbnailDrawable;
         int left = contentPadding.left;
         int top = contentPadding.top;
         ab.setBounds(left, top, left + thumbnailSize.width, top + thumbnailSize.height);
         ab.draw(canvas);

         // The overlay is built once per style. With a SRC_OUT color filter it paints the screen
         // background color where the drawable is transparent, which masks the thumbnail outside
         // the bubble shape.
         if (showBubble) {
            if (style.overlayDrawable == null) {
               style.overlayDrawable = style.context.getResources().getDrawable(style.resId);
               style.overlayDrawable.setColorFilter(new PorterDuffColorFilter(ThumbBackground.resourceCache.getScreenBackground(), PorterDuff.Mode.SRC_OUT));
            }
            Drawable overlay = style.overlayDrawable;
            overlay.setBounds(0, 0, width, height);
            overlay.draw(canvas);
         }
      }
      // Outgoing emoji-only text is pushed right by the edgeOffset that onMeasure added to the
      // width.
      int extra = (outgoing && emojiOnly) ? style.edgeOffset : 0;
      canvas.save();
      canvas.translate(contentPadding.left + extra, contentPadding.top);
      super.onDraw(canvas);
      canvas.restore();

      // The tinted drawable is clipped to the cornerRadius strip on the icon side: the right strip
      // for outgoing and the left strip for incoming.
      if (hasSideIcon) {
         if (style.selectedDrawable == null) {
            style.selectedDrawable = ThumbBackground.resourceCache.getTintedDrawable(style.resId, style.colorHolderAlt.backgroundColor);
         }
         Drawable localDrawable = style.selectedDrawable;

         localDrawable.setBounds(0, 0, width, height);

         Rect clip = getClipRect(width, height, style.cornerRadius, outgoing);
         if (clip != null) {
            canvas.save();
            canvas.clipRect(clip);
         }
         localDrawable.draw(canvas);
         if (clip != null) {
            canvas.restore();
         }

      }
      // The lock drawable is tinted with the fail paint's color and cached on the style after its
      // first use.
      if (isUnsent && !isFailed) {
         int color = getFailExclaimPaint().getColor();
         if (style.backgroundDrawable == null) {
            style.backgroundDrawable = ThumbBackground.resourceCache.getTintedDrawable(com.facebook.R.drawable.bubble_lock, color);
         }
         Drawable localDrawable = style.backgroundDrawable;

         localDrawable.setBounds(getExclaimRect(style.cornerRadius, localDrawable.getIntrinsicWidth(), localDrawable.getIntrinsicHeight(), width, height));
         localDrawable.draw(canvas);
      }

      // The rect has height 0, so its top is the text baseline, and the paint's center alignment
      // places "!" at centerX.
      if (isFailed) {
         Rect measured = getExclaimRect(style.cornerRadius, (int) getFailExclaimPaint().measureText("!"), 0, width, height);
         canvas.drawText("!", measured.centerX(), measured.top, getFailExclaimPaint());
      }
      // Matches the save before the translate, so the attachment, status and heart are drawn in
      // view coordinates.
      canvas.restore();

      if (attachment != null) {
         int yOffset = 0;
         // startX 1 puts the icon at the bottom, -1 at the top, and any other value centers it
         // against the bubble height.
         if (style.startX == 1) {
            yOffset = height - attachment.size.height;
         } else if (style.startX == -1) {
            yOffset = 0;
         } else {
            yOffset = (height - attachment.size.height) / 2;
         }

         attachment.icon.setBounds(0, yOffset, attachment.size.width, yOffset + attachment.size.height);
         attachment.icon.draw(canvas);
      }

      // The status view has no parent that would draw it, so it is drawn here at the place
      // onLayout gave it.
      if (statusView.isViewVisible()) {
         canvas.save();
         canvas.translate(statusView.getLeft(), statusView.getTop());
         statusView.draw(canvas);
         canvas.restore();
      }

      // The effect is drawn from the drawable's fields, not by its draw(). Each ring draws
      // dotCount arcs with a 0.1 degree sweep, so they show as dots. With 10 dots, i = 3 and
      // progress 1, the outer start angle is 108 + 1 = 109 and the inner one is 109 - 10 = 99.
      if (heartAnimation != null) {
         canvas.save();
         canvas.translate(x + contentPadding.left + extra + getPaddingLeft(), y + contentPadding.top + getPaddingTop());
         ProgressSpinnerDrawable spinner = heartAnimation;
         float xCenter = spinner.getBounds().centerX();
         float yCenter = spinner.getBounds().centerY();

         for (int i = 0; i < spinner.dotCount; i++) {
            canvas.drawArc(spinner.outerBounds, (spinner.progress - 1) * spinner.rotation + (360f / spinner.dotCount * i + 1),
                        0.1f, false, spinner.outerPaint);
         }

         for (int i = 0; i < spinner.dotCount; i++) {
            canvas.drawArc(spinner.innerBounds, (spinner.progress - 1) * spinner.rotation + (360f / spinner.dotCount * i + 1 - spinner.arcOffset),
                        0.1f, false, spinner.innerPaint);
         }
         canvas.drawCircle(xCenter, yCenter,
                     (spinner.maxScale - spinner.innerInset) * (spinner.width * spinner.fadeValue) / 2f, spinner.fadePaint);
         // The center circle is 8 px narrower than the fade circle and stays at radius 0 while
         // fadeValue is 0.
         float radius = 0;
         if (spinner.fadeValue != 0) {
            radius = ((spinner.maxScale - spinner.innerInset) * (spinner.width * spinner.fadeValue) - 8) / 2f;
         }
         canvas.drawCircle(xCenter, yCenter, radius, spinner.centerPaint);
         canvas.restore();
      }
   }

   /**
    * Frames from a cancelled or replaced loader are dropped. Each frame is a new BitmapDrawable,
    * so setThumbnailLayerDirect always swaps it in and requests a layout.
    */
   @Override
   public void onFrameLoaded(Bitmap bitmap, GifFrameTarget target) {
      if (thumbnailLoader == target) {
         this.setThumbnailLayerDirect(new BitmapDrawable(getContext().getResources(), bitmap));
      }
   }

   /**
    * Only a redraw is needed here; the size does not change.
    */
   @Override
   public void onFrameInvalidated(GifFrameTarget source) {
      if (thumbnailLoader == source) {
         invalidate();
      }
   }

   /**
    * The heart drawable is not registered with the TextView, so its invalidation is turned into a
    * redraw here.
    */
   @Override
   public void invalidateDrawable(Drawable drawable) {
      super.invalidateDrawable(drawable);
      if (heartAnimation == drawable) {
         invalidate();
      }
   }

   /**
    * Clearing the field stops onDraw from painting the effect.
    */
   @Override
   public void onFinished(ProgressSpinnerDrawable drawable) {
      heartAnimation = null;
   }

   /**
    * Only a new bitmap is checked, and only its top-left pixel. When that pixel is fully
    * transparent and the transaction manager allows sending, the bubble is hidden. A non-null msg
    * is needed only in that case.
    */
   public final void applyThumbnail(Drawable ab, MessageCursor msg) {
      if (thumbnailDrawable != ab && ab != null && ab instanceof BitmapDrawable) {
         Bitmap bitmap = ((BitmapDrawable) ab).getBitmap();
         boolean empty = Color.alpha(bitmap.getPixel(0, 0)) == 0;
         if (empty && MmsTransactionManager.getInstance().isSendAllowed(msg.getAddress(), msg.isNull(21) ? 0 : msg.getInt(21))) {
            showBubble = false;
         }
      }
      setThumbnailLayerDirect(ab);
   }

   public final ThumbBackground selectStyle(boolean outgoing) {
      if (outgoing) {
         return bubbleSpec.getItem(ThumbBackground.leftStyle);
      }
      return bubbleSpec.getItem(ThumbBackground.rightStyle);
   }

   @Override
   public int getBackgroundColorDirect() {
      return style.colorHolder.color;
   }

   /**
    * Returns sharedRect, clipWidth wide and aligned to the right edge when rightSide is true,
    * otherwise to the left edge.
    */
   public final Rect getClipRect(int width, int height, int clipWidth, boolean rightSide) {
      sharedRect.set(0, 0, clipWidth, height);
      int xOff = rightSide ? width - sharedRect.width() : 0;
      sharedRect.offsetTo(xOff, 0);
      return sharedRect;

   }

   /**
    * x centers the mark in the sideOffset-wide strip: sideOffset 24 and width 8 give 8, plus
    * cornerInset for incoming, or 8 + 200 - 24 - 4 = 180 for an outgoing bubble of width 200 with
    * cornerInset 4. With a thumbnail or empty text, y is measured up from the bottom by
    * style.defaultColor when unsent, else style.currentColor; otherwise it is the last line's
    * baseline. It needs a non-null layout.
    */
   public final Rect getExclaimRect(int sideOffset, int exclaimWidth, int exclaimHeight, int width, int height) {
      Rect contentPadding = this.contentPadding;
      int yOffset = 0;
      sharedRect.set(0, 0, exclaimWidth, exclaimHeight);
      int x = (sideOffset - exclaimWidth) / 2;
      if (outgoing) {
         x = x + width - sideOffset - style.cornerInset;
      } else {
         x += style.cornerInset;
      }
      int y = contentPadding.top;
      Layout measuredLayout = getLayout();
      int maxlines = measuredLayout.getLineCount();
      if (thumbnailDrawable != null || maxlines == 0) {
         yOffset = isUnsent ? style.defaultColor : style.currentColor;
         yOffset = height - yOffset;
         yOffset -= exclaimHeight;
      } else {
         yOffset = measuredLayout.getLineBaseline(maxlines - 1);
         yOffset += getPaddingTop();
         yOffset -= exclaimHeight;
      }

      sharedRect.offsetTo(x, y + yOffset);
      return sharedRect;
   }

   /**
    * Created once with the alert color, the original text size and center alignment; later style
    * changes do not update it.
    */
   private Paint getFailExclaimPaint() {
      if (failPaint == null) {
         failPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
         failPaint.setColor(ThemeManager.getInstance().settings.getPrimary().alertColor);
         failPaint.setTextSize(getTextSizeOriginal());
         failPaint.setTextAlign(Paint.Align.CENTER);
         failPaint.setTypeface(TypefaceManager.getInstance().getTypeface());
         failPaint.setFakeBoldText(true);
      }
      return failPaint;
   }

   /**
    * Samples the center pixel of the emoji bitmap for this sequence and caches it. While the
    * bitmap cannot be resolved it returns 0 and tries again on the next call.
    */
   private int getColorOfHeartEmoji() {
      int heartColor = this.heartColor;
      if (heartColor != 0) {
         return heartColor;
      }
      CachedBitmap val = AppState.getProvider().resolve(EmojiSequence.fromCodePoints(0x2764, 0));
      if (val == null) {
         return this.heartColor;
      }
      Bitmap bitmap = val.bitmap;
      if (bitmap == null) {
         return this.heartColor;
      }
      Size size = val.size;
      this.heartColor = bitmap.getPixel(size.width / 2, size.height / 2);
      return this.heartColor;
   }

   /**
    * Requires an audio part to be bound, since animationHandler is created only for audio in bind.
    */
   public void startAnimation() {
      animationHandler.togglePlayback();
   }
}
