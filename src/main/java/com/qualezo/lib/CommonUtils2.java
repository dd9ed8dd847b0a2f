package com.qualezo.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * General static helpers: quiet closing, ranges, hashes, flags, screen and keyboard state and
 * debug texts. Depends only on the platform, so that the many classes using it do not wait on
 * anything else.
 */
public final class CommonUtils2 {

    /** Half a dp in whole pixels, never below 1. */
    public static final int minHalfUnit = Math.max(1, dpToPx(1) / 2);

    /** Half a dp in pixels, never below 1px. */
    public static final float minStrokeWidth = Math.max(1, density() * 0.5f);

    private static NumberFormat numberFormat;
    private static Handler mainHandler;

    private static final int[] INTENT_FLAGS = {
        Intent.FLAG_GRANT_READ_URI_PERMISSION, Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
        Intent.FLAG_FROM_BACKGROUND, Intent.FLAG_DEBUG_LOG_RESOLUTION,
        Intent.FLAG_EXCLUDE_STOPPED_PACKAGES, Intent.FLAG_INCLUDE_STOPPED_PACKAGES,
        Intent.FLAG_ACTIVITY_NO_HISTORY, Intent.FLAG_ACTIVITY_SINGLE_TOP,
        Intent.FLAG_ACTIVITY_NEW_TASK, Intent.FLAG_ACTIVITY_MULTIPLE_TASK,
        Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_FORWARD_RESULT,
        Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP, Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS,
        Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT, Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED,
        Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY, Intent.FLAG_ACTIVITY_NO_USER_ACTION,
        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, Intent.FLAG_ACTIVITY_NO_ANIMATION,
        Intent.FLAG_ACTIVITY_CLEAR_TASK, Intent.FLAG_ACTIVITY_TASK_ON_HOME,
        Intent.FLAG_RECEIVER_REGISTERED_ONLY, Intent.FLAG_RECEIVER_REPLACE_PENDING,
    };

    private static final String[] INTENT_FLAG_NAMES = {
        "FLAG_GRANT_READ_URI_PERMISSION", "FLAG_GRANT_WRITE_URI_PERMISSION",
        "FLAG_FROM_BACKGROUND", "FLAG_DEBUG_LOG_RESOLUTION",
        "FLAG_EXCLUDE_STOPPED_PACKAGES", "FLAG_INCLUDE_STOPPED_PACKAGES",
        "FLAG_ACTIVITY_NO_HISTORY", "FLAG_ACTIVITY_SINGLE_TOP",
        "FLAG_ACTIVITY_NEW_TASK (or FLAG_RECEIVER_FOREGROUND)", "FLAG_ACTIVITY_MULTIPLE_TASK",
        "FLAG_ACTIVITY_CLEAR_TOP", "FLAG_ACTIVITY_FORWARD_RESULT",
        "FLAG_ACTIVITY_PREVIOUS_IS_TOP", "FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS",
        "FLAG_ACTIVITY_BROUGHT_TO_FRONT", "FLAG_ACTIVITY_RESET_TASK_IF_NEEDED",
        "FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY", "FLAG_ACTIVITY_NO_USER_ACTION",
        "FLAG_ACTIVITY_REORDER_TO_FRONT", "FLAG_ACTIVITY_NO_ANIMATION",
        "FLAG_ACTIVITY_CLEAR_TASK", "FLAG_ACTIVITY_TASK_ON_HOME",
        "FLAG_RECEIVER_REGISTERED_ONLY", "FLAG_RECEIVER_REPLACE_PENDING",
    };

    private CommonUtils2() {
    }

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    private static int dpToPx(float dp) {
        return Math.round(dp * density());
    }

    // ---- closing and sleeping ----

    /** Closes anything closeable, ignoring null and any failure while closing. */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // nothing to do: the resource is given up either way
        }
    }

    /** An interrupt ends the sleep early and is not reported to the caller. */
    public static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // woken early
        }
    }

    /** Always posts, so {@code r} runs later even when called on the main thread. */
    public static void runOnMainThread(Runnable r) {
        synchronized (CommonUtils2.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }

    // ---- numbers and ranges ----

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static long clamp(long value, long min, long max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float clamp(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }

    public static double clamp(double value, double min, double max) {
        return Math.min(Math.max(value, min), max);
    }

    /**
     * Maps {@code inValue} linearly from [inMin, inMax] onto [outMin, outMax] and clamps the result
     * to the output range (which may run downwards). mapRange(5, 0, 10, 100, 200) = 150.
     */
    public static double mapRange(double inValue, double inMin, double inMax, double outMin, double outMax) {
        double result = (inValue - inMin) / (inMax - inMin) * (outMax - outMin) + outMin;
        return clamp(result, Math.min(outMin, outMax), Math.max(outMin, outMax));
    }

    /** Compares without subtraction, which could overflow. */
    public static int compareInt(int lhs, int rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    public static int compareLong(long lhs, long rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    public static boolean containsInt(int[] array, int value) {
        if (array == null) {
            return false;
        }
        for (int element : array) {
            if (element == value) {
                return true;
            }
        }
        return false;
    }

    /** True when every bit of {@code flagsToCheck} is set in {@code flags}. */
    public static boolean hasFlags(int flags, int flagsToCheck) {
        return (flags & flagsToCheck) == flagsToCheck;
    }

    /** True when {@code flag} (all of its bits) is set in {@code flags}. */
    public static boolean hasFlag(int flags, int flag) {
        return hasFlags(flags, flag);
    }

    /** A number format of the default locale at first use, kept from then on. */
    public static NumberFormat getNumberFormat() {
        if (numberFormat == null) {
            numberFormat = NumberFormat.getInstance();
        }
        return numberFormat;
    }

    /** The current time in the default time zone. */
    public static Calendar getCalendar() {
        return new GregorianCalendar();
    }

    // ---- text ----

    public static String normalizeUtf8(String inStr) {
        return new String(inStr.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
    }

    public static String md5(String inStr) {
        return digest("MD5", inStr);
    }

    public static String sha1(String inStr) {
        return digest("SHA-1", inStr);
    }

    public static String sha256(String inStr) {
        return digest("SHA-256", inStr);
    }

    /** Lower-case hex of the digest of the UTF-8 bytes of {@code inStr}. */
    private static String digest(String algorithm, String inStr) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(inStr.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(algorithm + " not available", e);
        }
    }

    /** {@code value} unless it is null or empty, else {@code defaultValue}. */
    public static <T extends CharSequence> T defaultIfEmpty(T value, T defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static String defaultIfEmpty(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /** Joins the texts, keeping their spans. */
    public static CharSequence concat(CharSequence... parts) {
        return TextUtils.concat(parts);
    }

    /** A one-character placeholder text carrying {@code span} across its whole length. */
    public static SpannableString toSpannableString(Object span) {
        SpannableString ss = new SpannableString("!");
        ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static String stackTraceToString(Throwable t) {
        if (t == null) {
            return "<no trace>";
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /** Appends the identity of {@code o} and then {@code prefix} (e.g. "[id="). */
    public static void tag(Object o, StringBuilder sb, String prefix) {
        ToStringHelper.appendHeader(o, sb, prefix);
    }

    /** Appends {@code value} and {@code suffix} and returns the whole text. */
    public static String appendAndBuild(StringBuilder sb, Object value, String suffix) {
        return ToStringHelper.appendAndBuild(sb, value, suffix);
    }

    /**
     * Reads pairs as key, value. An odd trailing key is ignored; a repeated key keeps its last
     * value.
     */
    public static Map<String, String> mapOf(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Action, data, type, component, categories, flags and extras of an intent, for logs. */
    public static String describe(Intent intent) {
        return intentToString(intent);
    }

    public static String intentToString(Intent intent) {
        if (intent == null) {
            return "[null intent]";
        }
        StringBuilder b = new StringBuilder("[");
        b.append("action=").append(intent.getAction());
        b.append(",data=").append(intent.getData());
        b.append(",type=").append(intent.getType());
        ComponentName cn = intent.getComponent();
        b.append(",component=").append(cn == null ? "<null>" : cn.flattenToString());
        Set<String> categories = intent.getCategories();
        b.append(",categories=(").append(categories == null ? "<null>" : TextUtils.join(",", categories)).append(")");
        b.append(",flags=(");
        int flags = intent.getFlags();
        boolean first = true;
        for (int i = 0; i < INTENT_FLAGS.length; i++) {
            if ((flags & INTENT_FLAGS[i]) == INTENT_FLAGS[i]) {
                if (!first) {
                    b.append(" | ");
                }
                b.append(INTENT_FLAG_NAMES[i]);
                first = false;
            }
        }
        b.append(")]");
        Bundle extras = intent.getExtras();
        if (extras != null) {
            b.append("\nwith extras: [");
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                b.append("\n").append(key).append(" -> ").append(value);
                if (value != null) {
                    b.append(" (").append(value.getClass()).append(")");
                }
            }
            b.append("]");
        }
        return b.toString();
    }

    // ---- bundles ----

    /** {@code b}, or the shared empty bundle (not to be written to) when null. */
    public static Bundle bundleOrEmpty(Bundle b) {
        return b != null ? b : Bundle.EMPTY;
    }

    /** The saved instance state to restore from: never null, empty on a first start. */
    public static Bundle stateOf(Bundle savedInstanceState) {
        return bundleOrEmpty(savedInstanceState);
    }

    // ---- storage and content ----

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether the shared (SD card) storage is mounted writable. */
    public static boolean isSdCardMounted() {
        return isExternalStorageMounted();
    }

    /**
     * Scans the text line by line for "&lt;smil" in any case. An unreadable source counts as not
     * SMIL; the stream is always closed.
     */
    public static boolean isSmil(StreamSource source) {
        InputStream in = null;
        try {
            in = source.openStream();
            if (in == null) {
                return false;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.toLowerCase(Locale.US).contains("<smil")) {
                    return true;
                }
            }
        } catch (Exception e) {
            // unreadable: not SMIL
        } finally {
            closeQuietly(in);
        }
        return false;
    }

    /** A unit square shape; PathShape scales it to the drawable bounds. */
    public static ShapeDrawable createRectDrawable() {
        Path rectPath = new Path();
        rectPath.addRect(0f, 0f, 1f, 1f, Path.Direction.CW);
        return new ShapeDrawable(new PathShape(rectPath, 1f, 1f));
    }

    // ---- windows, screen and keyboard ----

    /** Sets or clears a window flag, touching the window only when the bit changes. */
    public static void setWindowFlag(Window window, int flag, boolean enable) {
        int bits = enable ? flag : 0;
        if ((window.getAttributes().flags & flag) != bits) {
            window.setFlags(bits, flag);
        }
    }

    public static void setSystemUiFlag(Window window, int flag, boolean enable) {
        View decorView = window.getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(enable ? uiOptions | flag : uiOptions & ~flag);
    }

    /** A null context counts as not landscape. */
    public static boolean isLandscape(Context context) {
        return context != null
            && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return !isLandscape(context);
    }

    /** Large or extra-large screens (tablets). */
    public static boolean isLargeScreen(Context context) {
        if (context == null) {
            return false;
        }
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Little height to spare: landscape on a screen that is not large. */
    public static boolean useCompactLayout(Context context) {
        return isLandscape(context) && !isLargeScreen(context);
    }

    /**
     * True when an input method is enabled and no hardware keyboard keeps it away (unless the
     * "show input method with hardware keyboard" setting is explicitly on).
     */
    public static boolean isSoftKeyboardAvailable(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> enabled = imm == null ? null : imm.getEnabledInputMethodList();
        boolean hardKeyboard = context.getResources().getConfiguration().hardKeyboardHidden
            == Configuration.HARDKEYBOARDHIDDEN_NO;
        int showWithHard = Settings.Secure.getInt(context.getContentResolver(), "show_ime_with_hard_keyboard", -1);
        boolean blocked = hardKeyboard && showWithHard <= 0;
        return enabled != null && !enabled.isEmpty() && !blocked;
    }

    /**
     * Whether to open the soft keyboard on its own: one must be available, and in landscape only
     * on large screens, where it does not cover the whole conversation.
     */
    public static boolean shouldShowKeyboard(Context context) {
        return context != null && isSoftKeyboardAvailable(context)
            && (isPortrait(context) || isLargeScreen(context));
    }

    /** Compares raw screen coordinates; a move of exactly {@code touchSlop} counts as outside. */
    public static boolean isWithinSlop(Point startPoint, MotionEvent event, int touchSlop) {
        return Math.abs(event.getRawX() - startPoint.x) < touchSlop
            && Math.abs(event.getRawY() - startPoint.y) < touchSlop;
    }
}
