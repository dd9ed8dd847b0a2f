/*
 * Collects static helpers used across the app. These hash strings to lowercase hex, clamp and map
 * numeric ranges, and toggle window and system UI flag bits. Others build debug strings for
 * intents, bundles, bitmaps, motion events and layout params, and close resources while ignoring
 * failures. numberFormat is the only mutable shared field and is filled lazily by getNumberFormat.
 * readAll drives a StreamParser over a StreamSource, retrying once with a fallback parser, and
 * collects output through a NameListAppender into one string.
 */
package com.qualezo.lib;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.JsonReader;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.qualezo.lib.ui.main.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class StreamUtils {

    /**
     * Half of one dp in pixels, but never below 1. Example: if dpToPx(1) gives 3, integer division
     * makes 3/2 = 1; if it gives 1, 1/2 = 0 is raised to 1.
     */
    public static final int minHalfUnit = Math.max(1, DensityUtil.dpToPx(1)/2);
    /**
     * Half the density factor, floored at 1. Example: density 3 gives 1.5, while density 1.5 gives
     * 0.75, which is raised to 1.
     */
    public static final float minStrokeWidth = Math.max(1, DensityUtil.density * 0.5f);

    /**
     * Left null until getNumberFormat first runs; that call stores the instance here and later
     * calls return it.
     */
    public static NumberFormat numberFormat;

    // How the show_ime_with_hard_keyboard setting is interpreted
    private static final int KEYBOARDAVAILABILITY_UNKNOWN = 0;
    private static final int KEYBOARDAVAILABILITY_NO = 1;
    private static final int KEYBOARDAVAILABILITY_YES = 2;

    /**
     * Encodes to UTF-8 and decodes with the platform default charset. The result equals the input
     * only when that default is UTF-8 and the string has no unpaired surrogates, which become '?'.
     */
    public static String normalizeUtf8(String inStr) {
        try {
            return new String(inStr.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this path is not expected to run.
            throw new RuntimeException(e);
        }
    }

    /**
     * Hashes the UTF-8 bytes of the string. The hex is lower-cased with Locale.US so the output
     * does not change with the device locale. A null input throws NullPointerException, which is
     * not caught here.
     */
    public static String md5(String inStr) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] input = digest.digest(inStr.getBytes("UTF-8"));
            return HexUtils.toHex(input).toLowerCase(Locale.US);
        }
        catch (NoSuchAlgorithmException e) {
            throw new UnsupportedOperationException(e);
        }
        catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    public static String sha1(String inStr) {
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("SHA-1");
            byte[] result = digest.digest(inStr.getBytes("UTF-8"));
            return HexUtils.toHex(result).toLowerCase(Locale.US);
        }
        catch (NoSuchAlgorithmException e) {
            throw new UnsupportedOperationException(e);
        }
        catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    /**
     * Unlike md5 and sha1, this catches every Exception. A null input's NullPointerException
     * therefore also comes out wrapped in UnsupportedOperationException.
     */
    public static String sha256(String inStr) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] result = digest.digest(inStr.getBytes("UTF-8"));
            return HexUtils.toHex(result).toLowerCase(Locale.US);
        }
        catch (Exception e) {
            throw new UnsupportedOperationException(e);
        }
    }

    public static Calendar getCalendar() {
        // Uses the current time, default time zone and default locale.
        return new GregorianCalendar();
    }

    /**
     * Only seconds and milliseconds are cleared. Example: 10:15:42.300 becomes 10:15:00.000.
     */
    public static Calendar getCalendarTruncatedToMinute() {
        Calendar cal = getCalendar();
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Linear scan of the varargs; with no values passed it returns false.
     */
    public static boolean containsInt(int thisInt, int... ints) {
        for (int otherInt : ints) {
            if (otherInt == thisInt) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each entry goes on its own line as key -> value, followed by the value's runtime class when
     * the value is non-null. A null bundle yields placeholder text instead of throwing.
     */
    public static String bundleToString(Bundle extras) {
        if (extras == null) {
            return "Bundle is null";
        }
        StringBuilder sb = StringBuilders.newBuilder("[");
        Set<String> keys = extras.keySet();
        for (String key : keys) {
            Object value = extras.get(key);
            sb.append("\n").append(key).append(" -> ").append(value);
            if (value != null) {
                sb.append(" (").append(value.getClass()).append(")");
            }
        }
        return sb.append("]").toString();
    }

    /**
     * Maps linearly and then clamps to the output range whichever end is larger. Example: 5 in
     * [0,10] to [100,0] gives 0.5 * -100 + 100 = 50, and 15 gives -50, clamped to 0. If inMin
     * equals inMax, the division gives infinity, which clamps to an end, or NaN, which passes
     * through.
     */
    public static double mapRange(final double inValue,
                                  final double inMin, final double inMax,
                                  final double outMin, final double outMax) {

        return clamp((inValue - inMin) / (inMax - inMin) * (outMax - outMin) + outMin, Math.min(outMin, outMax), Math.max(outMin, outMax));
    }

    /**
     * The double result is truncated toward zero before clamping. Example: 1 in [0,3] to [0,10]
     * gives 3.33, which becomes 3. A NaN from inMin equal to inMax casts to 0 before the clamp.
     * The int subtractions can overflow for far-apart arguments.
     */
    public static int mapRangeInt(final int inValue,
                                  final int inMin, final int inMax,
                                  final int outMin, final int outMax) {

        double result = (inValue - inMin) /
                (double)(inMax - inMin) *
                (outMax - outMin) + outMin;
        return clamp((int)result, Math.min(outMin, outMax), Math.max(outMin, outMax));
    }

    /**
     * If min exceeds max, max wins. Example: clamp(5, 10, 0) gives max(5, 10) = 10, then min(10,
     * 0) = 0.
     */
    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    /**
     * A NaN value stays NaN, because Math.max and Math.min return NaN when either argument is NaN.
     */
    public static double clamp(double value, double min, double max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float clamp(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }

    public static long clamp(long value, long min, long max) {
        return Math.min(Math.max(value, min), max);
    }

    /**
     * The path fills the 1x1 standard size of the PathShape. The shape scales it to whatever
     * bounds the drawable is given, so the result is a solid rectangle at any size.
     */
    public static ShapeDrawable createRectDrawable() {
        Path rectPath = new Path();
        rectPath.addRect(0f, 0f, 1f, 1f, Path.Direction.CW);
        return new ShapeDrawable(new PathShape(rectPath, 1f, 1f));
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Computed in float and truncated. Example: percentOf(7, 50) gives 3.5, which becomes 3.
     */
    public static int percentOf(int n, int percent) {
        return (int) ((percent / 100f) * n);
    }

    public static <T extends CharSequence> T defaultIfEmpty(T value, T defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Here only null falls back to the default; an empty string is returned as is, unlike the
     * isEmpty-based overloads.
     */
    public static <T> T defaultIfEmpty(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static String defaultIfEmpty(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Null or empty input gives "" rather than a lone ":".
     */
    public static String withColon(String str) {
        return TextUtils.isEmpty(str) ? "" : StringBuilders.concat(str, ":");
    }

    public static Object joinWithComma(List<String> strList) {
        // A null list gives null and an empty list gives "".
        return strList == null ? null : TextUtils.join(",", strList);
    }

    /**
     * A soft keyboard counts as available only when at least one input method is enabled and no
     * hardware keyboard takes over. The setting is read through App.app.appContext, not through
     * the context argument.
     */
    public static boolean isSoftKeyboardAvailable(Context context) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> enabledInputMahods = imm.getEnabledInputMethodList();

        Configuration config = context.getResources().getConfiguration();
        boolean hasHardwareKeyboard = (config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO);

        // Yields -1 when the setting is absent.
        int deviceKeyboardSetting = Settings.Secure.getInt(
            App.app.appContext.getContentResolver(),
            "show_ime_with_hard_keyboard", -1);

        int keyboardAvailabilityMode = KEYBOARDAVAILABILITY_UNKNOWN;
        // Only 0 maps to NO; any value other than 0 and -1 maps to YES.
        if (deviceKeyboardSetting == 0) {
            keyboardAvailabilityMode = KEYBOARDAVAILABILITY_NO;
        }
        else if (deviceKeyboardSetting == -1) {
            // setting absent: availability stays unknown
        }
        else {
            keyboardAvailabilityMode = KEYBOARDAVAILABILITY_YES;
        }

        // A hardware keyboard takes over unless the setting is YES. Example: with a keyboard
        // attached, setting 0 or an absent setting gives true here, so the method returns false;
        // setting 1 gives false here.
        boolean isHwKeyboardAvailable = hasHardwareKeyboard &&
            keyboardAvailabilityMode != KEYBOARDAVAILABILITY_YES;
        return enabledInputMahods != null &&
            !enabledInputMahods.isEmpty() &&
            !isHwKeyboardAvailable;
    }

    /**
     * setFlags with flag as the mask changes only those bits. The call is skipped when every bit
     * of flag already matches the requested state. For a multi-bit flag that is only partly set,
     * the call runs and sets or clears all of its bits.
     */
    public static void setWindowFlag(Window window, int flag, boolean enable) {
        int bits = enable ? flag : 0;
        if ((window.getAttributes().flags & flag) != bits) {
            window.setFlags(bits, flag);
        }
    }

    /**
     * Reads the current visibility bits so that only the bits in flag change and all others are
     * kept.
     */
    public static void setSystemUiFlag(Window window, int flag, boolean enable) {
        View decorView = window.getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        if (enable) {
            uiOptions |= flag;
        }
        else {
            uiOptions &= ~flag;
        }
        decorView.setSystemUiVisibility(uiOptions);
    }

    public static boolean hasFlags(int flags, int flagsToCheck) {
        // All bits of flagsToCheck must be set. Example: hasFlags(0b101, 0b110) is false, and a
        // flagsToCheck of 0 is always true.
        return ((flags & flagsToCheck) == flagsToCheck);
    }

    public static boolean isPortrait(Context context) {
        // Anything not landscape counts as portrait, including a null context and undefined
        // orientation.
        return !isLandscape(context);
    }

    public static boolean isLandscape(Context context) {
        return context != null && 
            context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Creates a 64-bit long, high bits followed by the low bits. */
    public static long pack(long upper, long lower) {
      // The mask stops a negative lower value from sign-extending over the upper half, and bits of
      // upper above 32 are shifted out. Example: pack(1, -1) is 0x1FFFFFFFF; without the mask, -1
      // would set all 64 bits.
      return (upper << 32) | (lower & 0xFFFFFFFFL);
    }

    /**
     * Extracts the upper 32 bits of the value as a signed int. See
     * {@link #pack} on how the value is constructed.
     */
    public static long getHigh(long flags) {
      // The arithmetic shift and int cast give a signed result, which is then widened back to
      // long. Example: getHigh(pack(-2, 5)) returns -2.
      return (int) (flags >> 32);
    }

    /**
     * Extracts the lower 32 bits of the value as a signed int. See
     * {@link #pack} on how the value is constructed.
     */
    public static long getLow(long flags) {
      // Example: getLow(pack(1, -1)) returns -1, not 4294967295.
      return (int) flags;
    }

    public static int compareInt(int lhs, int rhs) {
        // Returns exactly -1, 0 or 1; subtracting the arguments could overflow when they are far
        // apart.
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    public static int compareLong(long lhs, long rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    public static int getDefaultMargin() {
        // 100 dp converted to pixels.
        return DensityUtil.dpToPx(100);
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        // Returns a new, modifiable ArrayList; null elements are kept.
        List<T> list = new ArrayList<>();
        Collections.addAll(list, items);
        return list;
    }

    @SafeVarargs
    public static <T> List<T> listOfNonNull(T... items) {
        List<T> list = new ArrayList<>();
        // Nulls are dropped. Example: listOfNonNull("a", null, "b") gives [a, b].
        for (T item : items) {
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Builds one line of action, data, type, component, categories and flags inside brackets,
     * followed by the extras on a new line when there are any.
     */
    public static String intentToString(Intent intent) {
        StringBuilder b = StringBuilders.newBuilder("[");
        if (intent == null) {
            b.append("null intent]");
            return b.toString();
        }

        b.append("action=").append(intent.getAction());
        b.append(",data=").append(intent.getData());
        b.append(",type=").append(intent.getType());
        ComponentName cn = intent.getComponent();
        b.append(",component=").append(cn == null ? "<null>" : cn.flattenToString());
        Set<String> categories = intent.getCategories();
        Object cats = categories == null ? "<null>" : StringUtils.join(",", categories);
        b.append(",categories=(").append(cats).append(")");
        b.append(",flags=(");
        // Flags are gathered in a separate, empty builder because the appendIntentFlag separator
        // depends on that builder's length. Appending into b, which already holds text, would put
        // " | " before the first flag.
        StringBuilder sb = new StringBuilder(100);

        appendIntentFlag(intent, sb, Intent.FLAG_GRANT_READ_URI_PERMISSION, "FLAG_GRANT_READ_URI_PERMISSION");
        appendIntentFlag(intent, sb, Intent.FLAG_GRANT_WRITE_URI_PERMISSION, "FLAG_GRANT_WRITE_URI_PERMISSION");
        appendIntentFlag(intent, sb, Intent.FLAG_FROM_BACKGROUND, "FLAG_FROM_BACKGROUND");
        appendIntentFlag(intent, sb, Intent.FLAG_DEBUG_LOG_RESOLUTION, "FLAG_DEBUG_LOG_RESOLUTION");
        appendIntentFlag(intent, sb, Intent.FLAG_EXCLUDE_STOPPED_PACKAGES, "FLAG_EXCLUDE_STOPPED_PACKAGES");
        appendIntentFlag(intent, sb, Intent.FLAG_INCLUDE_STOPPED_PACKAGES, "FLAG_INCLUDE_STOPPED_PACKAGES");
        appendIntentFlag(intent, sb, Intent.FLAG_ACTIVITY_NO_HISTORY, "FLAG_ACTIVITY_NO_HISTORY");
        appendIntentFlag(intent, sb, Intent.FLAG_ACTIVITY_SINGLE_TOP, "FLAG_ACTIVITY_SINGLE_TOP");
        // Activity and receiver flags reuse the same bits. One set bit can therefore print under
        // several names here and further down, for example this entry together with
        // FLAG_RECEIVER_FOREGROUND.
        appendIntentFlag(intent, sb, Intent.FLAG_ACTIVITY_NEW_TASK, "FLAG_ACTIVITY_NEW_TASK (or FLAG_RECEIVER_FOREGROUND)");
        appendIntentFlag(intent, sb, Intent.FLAG_ACTIVITY_MULTIPLE_TASK, "FLAG_ACTIVITY_MULTIPLE_TASK");
        appendIntentFlag(intent, sb, Intent.FLAG_ACTIVITY_CLEAR_TOP, "FLAG_ACTIVITY_CLEAR_TOP");
        appendIntentFlag(intent, sb, Intent.FLAG_ACTIVITY_FORWARD_RESULT, "FLAG_ACTIVITY_FORWARD_RESULT");
        appendIntentFlag(intent, sb, Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP, "FLAG_ACTIVITY_PREVIOUS_IS_TOP");
        appendIntentFlag(intent, sb, Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, "FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS");
        appendIntentFlag(intent, sb, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT, "FLAG_ACTIVITY_BROUGHT_TO_FRONT");
        appendIntentFlag(intent, sb, Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, "FLAG_ACTIVITY_RESET_TASK_IF_NEEDED");
        appendIntentFlag(intent, sb, Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY, "FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY");
        appendIntentFlag(intent, sb, Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET, "FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET");
        appendIntentFlag(intent, sb, Intent.FLAG_ACTIVITY_NO_USER_ACTION, "FLAG_ACTIVITY_NO_USER_ACTION");
        appendIntentFlag(intent, sb, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, "FLAG_ACTIVITY_REORDER_TO_FRONT");
        appendIntentFlag(intent, sb, Intent.FLAG_ACTIVITY_NO_ANIMATION, "FLAG_ACTIVITY_NO_ANIMATION");
        appendIntentFlag(intent, sb, Intent.FLAG_ACTIVITY_CLEAR_TASK, "FLAG_ACTIVITY_CLEAR_TASK");
        appendIntentFlag(intent, sb, Intent.FLAG_ACTIVITY_TASK_ON_HOME, "FLAG_ACTIVITY_TASK_ON_HOME");
        appendIntentFlag(intent, sb, Intent.FLAG_RECEIVER_REGISTERED_ONLY, "FLAG_RECEIVER_REGISTERED_ONLY");
        appendIntentFlag(intent, sb, Intent.FLAG_RECEIVER_REPLACE_PENDING, "FLAG_RECEIVER_REPLACE_PENDING");
        appendIntentFlag(intent, sb, Intent.FLAG_RECEIVER_FOREGROUND, "FLAG_RECEIVER_FOREGROUND");
        appendIntentFlag(intent, sb, 134217728, "FLAG_RECEIVER_REGISTERED_ONLY_BEFORE_BOOT");
        appendIntentFlag(intent, sb, 67108864, "FLAG_RECEIVER_BOOT_UPGRADE");
        b.append(sb.toString());

        b.append(")");
        b.append("]");
        // The extras are rendered by bundleToString after the closing bracket.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            b.append("\nwith extras: ").append(bundleToString(extras));
        }
        return b.toString();
    }

    /** The intent's action, data, type, component, categories, flags and extras, for logs. */
    public static String describe(Intent intent) {
        return intentToString(intent);
    }

    /** The names on the contact cards that {@code source} holds, as {@link #readAll} reads them. */
    public static CharSequence readText(StreamSource source) {
        return readAll(source);
    }

    /**
     * Matches only when every bit of flag is set, and separates names with " | ". appendFlag below
     * matches on any shared bit and uses ", ".
     */
    public static void appendIntentFlag(Intent intent, StringBuilder sb, int flag, String flagName) {
        boolean hasFlag = ((intent.getFlags()) & flag) == flag;
        if (hasFlag) {
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(flagName);
        }
    }

    public static void appendFlag(StringBuilder sb, int flags, int flag, String flagName) {
        // Any overlapping bit counts, so a multi-bit constant is reported even if only part of it
        // is set.
        if ((flags & flag) != 0) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(flagName);
        }
    }

    public static boolean isWithinSlop(Point startPoint, MotionEvent event, int touchSlop) {
        // Compares raw screen coordinates, so startPoint must also be in screen coordinates. The
        // test is strict: with a slop of 8, a move of exactly 8 px is outside.
        return Math.abs(event.getRawX() - startPoint.x) < touchSlop &&
               Math.abs(event.getRawY() - startPoint.y) < touchSlop;
    }

    public static NumberFormat getNumberFormat() {
        // Uses the default locale at the first call; later calls reuse that instance even if the
        // locale changes.
        if (numberFormat == null) {
            numberFormat = NumberFormat.getInstance();
        }
        return numberFormat;
    }

    public static MotionEvent createCancelEvent() {
        long now = SystemClock.uptimeMillis();
        // A cancel event at (0,0) whose down and event times are now. It comes from the
        // MotionEvent pool, so the caller owns it and can recycle it.
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
    }

    public static <T> ArrayList<T> toArrayList(List<T> list) {
        // An ArrayList argument is returned as the same object, so changes show in both. Any other
        // list is copied.
        if (list instanceof ArrayList) {
            return (ArrayList<T>)list;
        }
        else {
            return new ArrayList<>(list);
        }
    }

    public static String stackTraceToString(Throwable t) {
        // A null throwable gives placeholder text instead of throwing.
        if (t == null) return "<no trace>";
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        return sw.toString();
    }

    public static Object bitmapToString(Bitmap bitmap) {
        StringBuilder sb = new StringBuilder();
        if (bitmap == null) {
            return sb.append("Bitmap@null").toString();
        }
        return sb.append(ToStringHelper.identityOf(bitmap))
                .append("[")
                .append("width=").append(bitmap.getWidth())
                .append(",height=").append(bitmap.getHeight())
                .append("]").toString();
    }

    public static String bitmapDrawableToString(BitmapDrawable d) {
        StringBuilder sb = new StringBuilder();
        if (d == null) {
            return sb.append("BitmapDrawable@null").toString();
        }
        // Tells a drawable with no bitmap apart from a null drawable, so getBitmap is safe to
        // dereference below.
        if (d.getBitmap() == null) {
            return sb.append("BitmapDrawable@[bitmap=null]").toString();
        }
        return sb.append(ToStringHelper.identityOf(d))
                .append("[")
                .append("width=").append(d.getBitmap().getWidth())
                .append(",height=").append(d.getBitmap().getHeight())
                .append("]").toString();
    }

    public static String fontMetricsIntToString(Paint.FontMetricsInt metrics) {
        if (metrics == null) {
            return "FontMetricsInt@null";
        }
        else {
            return metrics.toString();
        }
    }

    public static String fontMetricsToString(Paint.FontMetrics metrics) {
        if (metrics == null) {
            return "FontMetrics@null";
        }
        else {
            return StringBuilders.newBuilder("FontMetrics: ")
                            .append("top=").append(metrics.top)
                            .append(" ascent=").append(metrics.ascent)
                            .append(" descent=").append(metrics.descent)
                            .append(" bottom=").append(metrics.bottom)
                            .append(" leading=").append(metrics.leading)
                            .toString();
        }
    }

    public static Object displayableToString(Displayable item) {
        return item == null ? "null" : item.toDebugString();
    }

    public static Object displayableArrayToString(Displayable[] array) {
        if (array == null) return "null";
        StringBuilder b = new StringBuilder();
        for (Displayable item : array) {
            if (b.length() > 0) {
                b.append(",");
            }
            b.append(displayableToString(item));
        }
        return b.toString();
    }

    /**
     * Walks by code point so that a surrogate pair yields one value. Values print in lowercase hex
     * without padding, for example "A" gives 0x41.
     */
    public static Object codePointsToString(EmojiSequence emojiSequence) {
        CharSequence emoji = emojiSequence.getText();
        StringBuilder b = new StringBuilder();
        int index = 0;
        while (index < emoji.length()) {
            int cp = Character.codePointAt(emoji, index);
            index += Character.charCount(cp);
            if (b.length() > 0) {
                b.append(",");
            }
            b.append(String.format("0x%x", cp));
        }
        return b.toString();
    }

    public static void runOnMainThread(Runnable r) {
        // Always posts, so r runs later even when called on the main thread.
        App.handler.post(r);
    }

    @SuppressLint("InlinedApi")
    public static Object layoutParamsToString(WindowManager.LayoutParams layoutParams) {
        int flags = layoutParams.flags;
        StringBuilder sb = new StringBuilder();
        appendFlag(sb, flags, WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, "FLAG_DISMISS_KEYGUARD");
        appendFlag(sb, flags, WindowManager.LayoutParams.FLAG_DIM_BEHIND, "FLAG_DIM_BEHIND");
        appendFlag(sb, flags, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, "FLAG_LAYOUT_IN_SCREEN");
        appendFlag(sb, flags, WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR, "FLAG_LAYOUT_INSET_DECOR");
        appendFlag(sb, flags, WindowManager.LayoutParams.FLAG_FULLSCREEN, "FLAG_FULLSCREEN");
        appendFlag(sb, flags, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, "FLAG_FORCE_NOT_FULLSCREEN");
        // The SDK checks stop these two names from being reported on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            appendFlag(sb, flags, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, "FLAG_TRANSLUCENT_STATUS");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appendFlag(sb, flags, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, "FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS");
        }
        appendFlag(sb, flags, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, "FLAG_NOT_FOCUSABLE");
        appendFlag(sb, flags, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, "FLAG_HARDWARE_ACCELERATED");
        appendFlag(sb, flags, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, "FLAG_SHOW_WHEN_LOCKED");
        return sb.toString();
    }

    public static Object canvasToString(Canvas canvas) {
        StringBuilder sb = StringBuilders.newBuilder("Canvas[");
        return sb.append("width=").append(canvas.getWidth())
                 .append(",height=").append(canvas.getHeight())
                 .append("]")
                 .toString();
    }

    @SuppressLint("NewApi")
    public static Object motionEventToString(MotionEvent event) {
        StringBuilder sb = StringBuilders.newBuilder("MotionEvent[");
        sb.append("action=");
        // If actionToString throws, the raw action int is printed instead.
        try {
            sb.append(MotionEvent.actionToString(event.getAction()));
        }
        catch (Exception e) {
            sb.append(event.getAction());
        }
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            sb.append(", x[").append(i).append("]=").append(event.getX(i));
            sb.append(", y[").append(i).append("]=").append(event.getY(i));
        }
        sb.append(", eventTime=").append(event.getEventTime());
        sb.append(", downTime=").append(event.getDownTime());
        return sb.append("]").toString();
    }

    public static Object pointFToString(PointF point) {
        StringBuilder sb = StringBuilders.newBuilder("[");
        return sb.append("x=").append(point.x)
            .append(",y=").append(point.y)
            .append("]")
            .toString();
    }

    public static Object rectToString(Rect rect) {
        StringBuilder sb = StringBuilders.newBuilder("Rect[");
        // Prints top before left, then width and height rather than right and bottom.
        return sb.append("top=").append(rect.top)
            .append(",left=").append(rect.left)
            .append(": width=").append(rect.width())
            .append(", height=").append(rect.height())
            .append("]")
            .toString();
    }

    /**
     * Returns early, without throwing, if the sleep is interrupted.
     */
    public static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        }
        catch (InterruptedException e) {
            // no-op
        }
    }

    /**
     * Unlike the OutputStream, Reader and Writer overloads below, this one also catches anything
     * that IoUtils.close throws.
     */
    public static void closeQuietly(InputStream stream) {
        try {
            IoUtils.close(stream);
        }
        catch (Exception e) {
            // no-op
        }
    }

    public static void closeQuietly(OutputStream stream) {
        IoUtils.close(stream);
    }

    public static void closeQuietly(Reader reader) {
        IoUtils.close(reader);
    }

    public static void closeQuietly(Writer writer) {
        IoUtils.close(writer);
    }

    public static void closeQuietly(JsonReader jr) {
        try {
            if (jr != null) {
                jr.close();
            }
        }
        catch (Exception e) {
            // no-op
        }
    }

    /**
     * Only IOException is caught here; the JsonReader and Cursor versions catch every Exception.
     */
    public static void closeQuietly(AssetFileDescriptor afd) {
        try {
            if (afd != null) {
                afd.close();
            }
        }
        catch (IOException e) {
            // no-op
        }
    }

    public static void closeQuietly(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        }
        catch (Exception e) {
            // no-op
        }
    }

    /**
     * Linear scan; an empty array gives false and a null array throws.
     */
    public static boolean containsInt(int[] array, int value) {
        for (int needle : array) {
            if (needle == value) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsLong(long[] array, long value) {
        for (long needle : array) {
            if (needle == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both sources must be non-null and of the same runtime class. ThumbnailRequest instances
     * match on equal URIs; every other type matches only on identity. Example: two distinct
     * ThumbnailRequest objects with equal URIs match.
     */
    public static boolean isSameSource(ThumbnailSource thumbnailSource1,
                                       ThumbnailSource thumbnailSource2) {
        // The third test also catches the case where both are null, so two nulls are not the same
        // source.
        if ((thumbnailSource1 == null && thumbnailSource2 != null) ||
            (thumbnailSource1 != null && thumbnailSource2 == null) ||
             (thumbnailSource1 == null)) {
            return false;
        }
        if (thumbnailSource1.getClass() !=
            thumbnailSource2.getClass()) {
            return false;
        }
        boolean compareUris = thumbnailSource1 instanceof ThumbnailRequest;
        if (compareUris) {
            Uri uri1 = ((ThumbnailRequest)thumbnailSource1).getUri();
            Uri uri2 = ((ThumbnailRequest)thumbnailSource2).getUri();
            // A null URI on either side means no match, even when both are null.
            if ((uri1 == null && uri2 != null) ||
                (uri1 != null && uri2 == null) ||
                 (uri1 == null)) {
                return false;
            }
            return uri1.equals(uri2);
        }
        else {
            return thumbnailSource1 == thumbnailSource2;
        }
    }

    /**
     * Scans line by line for "<smil" in any letter case, reading the whole stream if it never
     * appears. Bytes are decoded with the platform default charset. Any failure, including a
     * failure to open, yields false, and the reader is closed in the finally block.
     */
    public static boolean isSmil(ThumbnailSource thumbnailSource) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(thumbnailSource.openStream()));
            String fileLine;
            while ((fileLine = reader.readLine()) != null) {
                if (fileLine.toLowerCase().contains("<smil")) {
                    return true;
                }
            }
        }
        catch (Exception e) {
            // unreadable source is treated as not SMIL
        }
        finally {
            IoUtils.close(reader);
        }
        return false;
    }

    public static void setRequestPropertyIfNotEmpty(HttpURLConnection connection, String key, String value) {
        // Null or empty values leave the connection untouched, so no empty header is sent.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        connection.setRequestProperty(key, value);
    }

    public static Bundle bundleOrEmpty(Bundle b) {
        if (b != null) {
            return b;
        }
        else {
            // The shared constant is returned instead of a new bundle.
            return Bundle.EMPTY;
        }
    }

    /**
     * Reads arguments as key, value pairs. A trailing key without a value is ignored, and for
     * duplicate keys the last pair wins. Example: mapOf("a", "1", "b") gives {a=1}.
     */
    public static Map<String, String> mapOf(String... keysAndValues) {
        Map<String, String> map = new HashMap<>(1);
        int count = keysAndValues.length / 2;
        for (int i = 0; i < count; i++){
            String key = keysAndValues[i * 2];
            String value = keysAndValues[i * 2 + 1];
            map.put(key, value);
        }
        return map;
    }

    public static SpannableString toSpannableString(Object object) {
        // The one-character text exists only to carry the span, which covers that character
        // exclusively at both ends.
        SpannableString ss = new SpannableString("!");
        ss.setSpan(object, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

  /**
   * Parses the source once with DefaultStreamParser and, on a ParserException, once more with
   * FallbackStreamParser on a freshly opened stream. Text is collected through the handler's
   * NameListAppender. Any other failure makes the method return null, or "Emulator" in the debug
   * emulator case below.
   */
  public static String readAll(StreamSource streamSource) {
    StringBuilder sb = new StringBuilder(60);

    NodeStackBuilder handler = new NodeStackBuilder();
    // The appender writes into sb, which is why clearing sb below removes output from the failed
    // pass.
    handler.pendingActions.add(new NameListAppender(sb));

    InputStream inputStream = null;
    try {
      try {
        try {
          try {
            StreamParser parser = new DefaultStreamParser();
            inputStream = streamSource.openStream();
            parser.setHandler(handler);
            parser.parse(inputStream);
          } finally {
            // This inner finally runs before the ParserException catch, so the first stream is
            // closed before the source is reopened.
            CommonUtils2.closeQuietly(inputStream);
          }
        } catch (ParserException e) {
          // Retry with the fallback parser on a fresh stream
          StreamParser parser = new FallbackStreamParser();
          // The first stream is already closed, so it is reopened. sb is cleared of anything
          // appended during the failed first pass.
          sb.setLength(0);
          inputStream = streamSource.openStream();
          parser.setHandler(handler);
          // The fallback parser reuses the same handler object as the first pass.
          parser.parse(inputStream);
        }
      } finally {
        // Closes the fallback stream, or, when no fallback ran, closes the first stream a second
        // time.
        CommonUtils2.closeQuietly(inputStream);
      }
      return sb.toString();
    } catch (Throwable e) {
      String message = e.getMessage();
      // The check applies only when that debug flag is set and the message mentions EINVAL; in
      // that case a fixed marker string is returned instead of null.
      if (App.DEBUG_IS_ANDROID_EMULATOR && message != null && message.contains("EINVAL")) {
        return "Emulator";
      }
      return null;
    }
  }
}
