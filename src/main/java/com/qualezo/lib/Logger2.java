package com.qualezo.lib;

import java.util.regex.Pattern;
import java.util.List;
import java.io.IOException;
import java.io.DataOutputStream;
import java.io.DataInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Static helpers shared across the app: formatted logging to logcat, argument and state checks,
 * safe-parcel field reading, colour arithmetic, resource look-ups and a few small text and
 * reflection utilities.
 */
public final class Logger2 {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");

    /**
     * The web view the Avid session binds its bridge to when a session starts.
     */
    public static WebView defaultWebView;

    /**
     * The downloaded Avid JavaScript library; while it is empty no Avid session may start.
     */
    public static volatile String avidScript;

    private Logger2() {
    }

    // ---------------------------------------------------------------------------------------------
    // Logging

    /** A "Name{key=value, ...}" text builder for {@code o}'s {@code toString()}. */
    public static ToStringHelper toStringHelper(Object o) {
        return new ToStringHelper(ToStringHelper.className(o));
    }

    /**
     * Formats the message with {@link String#format}. A Throwable argument is rendered as a line
     * break followed by its stack trace, so "error%s" with an exception reads "error" plus the trace.
     * A format that does not match its arguments is logged as is, followed by the arguments.
     */
    public static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            shown[i] = arg instanceof Throwable ? "\n" + Log.getStackTraceString((Throwable) arg) : arg;
        }
        try {
            return String.format(Locale.US, format, shown);
        } catch (IllegalFormatException e) {
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : shown) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    /** Writes the line to logcat and, while the message log is on, to the message log file. */
    private static void print(int priority, String tag, String format, Object... args) {
        if (tag == null) {
            tag = "Txtr";
        }
        String line = format(format, args);
        Log.println(priority, tag, line);
        if (FileLogger.instance != null && FileLogger.instance.enabled) {
            FileLogger.getInstance().log(tag, line);
        }
    }

    /** Logs an informational line, the app's ordinary trace of what it does. */
    public static void log(String tag, String format, Object... args) {
        print(Log.INFO, tag, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        print(Log.INFO, tag, format, args);
    }

    public static void debug(String tag, String format, Object... args) {
        print(Log.DEBUG, tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        print(Log.DEBUG, tag, format, args);
    }

    public static void logDebug(String tag, String format, Object... args) {
        print(Log.DEBUG, tag, format, args);
    }

    public static void verbose(String tag, String format, Object... args) {
        print(Log.VERBOSE, tag, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        print(Log.WARN, tag, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        print(Log.ERROR, tag, format, args);
    }

    public static void logError(String tag, String format, Object... args) {
        print(Log.ERROR, tag, format, args);
    }

    /** Logs that a request to the support server came back unsuccessful. */
    public static void logFailure() {
        Log.w("Txtr:net", "request failed");
    }

    /** Logs that posting to the support forum failed. */
    public static void reportError() {
        Log.e("Txtr:net", "posting failed");
    }

    // ---------------------------------------------------------------------------------------------
    // Checks

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static String checkNotEmpty(String value, Object message) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        return value;
    }

    public static void checkArgument(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    /**
     * A delivery state is a status code and never negative.
     */
    public static int checkState(int state) {
        if (state < 0) {
            throw new IllegalArgumentException("invalid delivery state " + state);
        }
        return state;
    }

    /**
     * An index that may point one past the end: valid from 0 to size inclusive.
     */
    public static int checkPositionIndex(int index, int size) {
        if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        }
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be between 0 and size (" + size + ")");
        }
        return index;
    }

    public static void checkEntryNotNull(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("null key in entry: null=" + value);
        }
        if (value == null) {
            throw new NullPointerException("null value in entry: " + key + "=null");
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Hashing

    /**
     * Spreads the bits of a hash code so that hash tables indexed by its low bits fill evenly.
     */
    public static int smear(int hashCode) {
        return 0x1b873593 * Integer.rotateLeft(hashCode * 0xcc9e2d51, 15);
    }

    /**
     * The hash code the Set contract asks for: the sum of the element hash codes, null counting 0.
     */
    public static int setHashCode(Set<?> set) {
        int hash = 0;
        for (Object o : set) {
            hash += o != null ? o.hashCode() : 0;
        }
        return hash;
    }

    // ---------------------------------------------------------------------------------------------
    // Safe-parcel reading. An object starts with a header whose size gives its end position; each
    // field starts with a header whose low 16 bits are the field id.

    public static int validateObjectHeader(Parcel parcel) {
        return SafeParcelReader.validateObjectHeader(parcel);
    }

    public static int validateHeader(Parcel parcel) {
        return SafeParcelReader.validateObjectHeader(parcel);
    }

    public static int readHeaderEnd(Parcel parcel) {
        return SafeParcelReader.validateObjectHeader(parcel);
    }

    public static int readObjectEnd(Parcel parcel) {
        return SafeParcelReader.validateObjectHeader(parcel);
    }

    public static int readHeader(Parcel parcel) {
        return SafeParcelReader.validateObjectHeader(parcel);
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        SafeParcelReader.ensureAtEnd(parcel, end);
    }

    public static void checkAtEnd(Parcel parcel, int end) {
        SafeParcelReader.ensureAtEnd(parcel, end);
    }

    public static void checkEnd(Parcel parcel, int end) {
        SafeParcelReader.ensureAtEnd(parcel, end);
    }

    public static void skipField(Parcel parcel, int header) {
        SafeParcelReader.skipUnknownField(parcel, header);
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        SafeParcelReader.skipUnknownField(parcel, header);
    }

    public static void skip(Parcel parcel, int header) {
        SafeParcelReader.skipUnknownField(parcel, header);
    }

    public static int readInt(Parcel parcel, int header) {
        return SafeParcelReader.readInt(parcel, header);
    }

    public static int readIntField(Parcel parcel, int header) {
        return SafeParcelReader.readInt(parcel, header);
    }

    public static long readLong(Parcel parcel, int header) {
        return SafeParcelReader.readLong(parcel, header);
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        return SafeParcelReader.readBoolean(parcel, header);
    }

    public static String readString(Parcel parcel, int header) {
        return SafeParcelReader.createString(parcel, header);
    }

    public static String readStringField(Parcel parcel, int header) {
        return SafeParcelReader.createString(parcel, header);
    }

    public static String createString(Parcel parcel, int header) {
        return SafeParcelReader.createString(parcel, header);
    }

    public static String[] createStringArray(Parcel parcel, int header) {
        return SafeParcelReader.createStringArray(parcel, header);
    }

    public static Bundle createBundle(Parcel parcel, int header) {
        return SafeParcelReader.createBundle(parcel, header);
    }

    public static IBinder readBinder(Parcel parcel, int header) {
        return SafeParcelReader.readIBinder(parcel, header);
    }

    public static IBinder readIBinder(Parcel parcel, int header) {
        return SafeParcelReader.readIBinder(parcel, header);
    }

    public static IBinder readBinderField(Parcel parcel, int header) {
        return SafeParcelReader.readIBinder(parcel, header);
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return SafeParcelReader.createParcelable(parcel, header, creator);
    }

    public static <T extends Parcelable> T readParcelableField(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return SafeParcelReader.createParcelable(parcel, header, creator);
    }

    public static <T extends Parcelable> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return SafeParcelReader.createParcelable(parcel, header, creator);
    }

    public static <T> T[] createTypedArray(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return SafeParcelReader.createTypedArray(parcel, header, creator);
    }

    public static <T> T[] readTypedArray(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return SafeParcelReader.createTypedArray(parcel, header, creator);
    }

    public static <T> ArrayList<T> createTypedList(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return SafeParcelReader.createTypedList(parcel, header, creator);
    }

    // ---------------------------------------------------------------------------------------------
    // Colours

    /**
     * The colour's RGB with the given alpha (0 to 255; only the low byte counts).
     */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00ffffff) | ((alpha & 0xff) << 24);
    }

    /**
     * The channel-by-channel average of two colours, alpha included.
     */
    public static int mixColors(int first, int second) {
        return Color.argb((Color.alpha(first) + Color.alpha(second)) / 2,
                (Color.red(first) + Color.red(second)) / 2,
                (Color.green(first) + Color.green(second)) / 2,
                (Color.blue(first) + Color.blue(second)) / 2);
    }

    /**
     * Paints the tint over the colour, weighted by the tint's alpha. The result keeps the colour's
     * own alpha.
     */
    public static int blend(int color, int tint) {
        int a = Color.alpha(tint);
        int inv = 255 - a;
        return Color.argb(Color.alpha(color),
                (Color.red(tint) * a + Color.red(color) * inv) / 255,
                (Color.green(tint) * a + Color.green(color) * inv) / 255,
                (Color.blue(tint) * a + Color.blue(color) * inv) / 255);
    }

    /** True when the pixel is not fully transparent. */
    public static boolean isVisiblePixel(int pixel) {
        return Color.alpha(pixel) != 0;
    }

    /**
     * The colour's RGB as six lower-case hex digits, alpha ignored: white gives "ffffff".
     */
    public static String toHexString(int color) {
        return String.format(Locale.US, "%06x", color & 0xffffff);
    }

    /** Same as {@link #toHexString(int)}. */
    public static String toHex(int color) {
        return toHexString(color);
    }

    /**
     * The colour a theme attribute points to, either directly or through a colour resource.
     * An attribute the theme lacks gives 0.
     */
    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        if (value.resourceId != 0 && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
    }

    public static int resolveColor(Context context, int attr) {
        return getThemeColor(context, attr);
    }

    // ---------------------------------------------------------------------------------------------
    // Resources

    /**
     * The entry name of a resource id for debugging output: "NO_ID" for -1, the hex id when the
     * id is not a resource.
     */
    public static String resourceName(Context context, int id) {
        if (id == View.NO_ID) {
            return "NO_ID";
        }
        try {
            return context.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return "0x" + Integer.toHexString(id);
        }
    }

    public static String idToString(Context context, int id) {
        return resourceName(context, id);
    }

    public static String getIdName(Context context, int id) {
        return resourceName(context, id);
    }

    public static String getResourceName(Context context, int id) {
        return resourceName(context, id);
    }

    /** The id of the app's drawable with this name, or 0 when there is none. */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** A vector comes as a VectorDrawableCompat, which the animated icons (PlusPanelButton) take apart. */
    public static Drawable getDrawable(Context context, int id) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        if (drawable instanceof VectorDrawable) {
            return VectorDrawableCompat.create(context.getResources(), id, context.getTheme());
        }
        return drawable;
    }

    public static String getString(Context context, int id) {
        return context.getString(id);
    }

    /**
     * The singular text for a count of 1, else the plural one; both are formatted with the count
     * (%1$d) and the given argument (%2$s).
     */
    public static String getQuantityString(Context context, int oneId, int otherId, int count, Object arg) {
        return context.getString(count == 1 ? oneId : otherId, count, arg);
    }

    /**
     * The application, for the look-ups below that callers make without a context.
     */
    private static Context appContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object app = activityThread.getMethod("currentApplication").invoke(null);
            if (app == null) {
                throw new IllegalStateException("no application yet");
            }
            return (Context) app;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    /**
     * A resource as a size in pixels: a dimension is converted for the screen, an integer value is
     * taken as it is.
     */
    public static int getPixelSize(int id) {
        Resources res = appContext().getResources();
        TypedValue value = new TypedValue();
        res.getValue(id, value, true);
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return res.getDimensionPixelSize(id);
        }
        return value.data;
    }

    public static int getDimension(int id) {
        return getPixelSize(id);
    }

    public static int getDimensionPixelSize(int id) {
        return getPixelSize(id);
    }

    public static int resolve(int id) {
        return getPixelSize(id);
    }

    // ---------------------------------------------------------------------------------------------
    // Views and input

    /**
     * Adds a RelativeLayout rule, such as below (3), anchored to another view id.
     */
    public static void addRule(View view, int verb, int anchor) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).addRule(verb, anchor);
            view.setLayoutParams(params);
        }
    }

    private static boolean isEnterDown(KeyEvent event) {
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
    }

    /** The send action of the keyboard, or the enter key going down. */
    public static boolean isEnterAction(int actionId, KeyEvent event) {
        return actionId == EditorInfo.IME_ACTION_SEND || isEnterDown(event);
    }

    /** A search, go or done action of the keyboard, or the enter key going down. */
    public static boolean isSubmitAction(int actionId, KeyEvent event) {
        return actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_DONE || isEnterDown(event);
    }

    /** An intent whose data is an sms:, smsto:, mms: or mmsto: uri. */
    public static boolean isSmsUriIntent(Intent intent) {
        Uri data = intent != null ? intent.getData() : null;
        String scheme = data != null ? data.getScheme() : null;
        return scheme != null && ("sms".equalsIgnoreCase(scheme) || "smsto".equalsIgnoreCase(scheme)
                || "mms".equalsIgnoreCase(scheme) || "mmsto".equalsIgnoreCase(scheme));
    }

    public static boolean isWearable(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm != null && pm.hasSystemFeature(PackageManager.FEATURE_WATCH);
    }

    // ---------------------------------------------------------------------------------------------
    // Text

    /** Header text bytes as a string, read as UTF-8; null stays null. */
    public static String asString(byte[] bytes) {
        return bytes == null ? null : new String(bytes, UTF_8);
    }

    /** Bytes read as ISO-8859-1, one char a byte, as the MMS address table stores them. */
    public static String toIsoString(byte[] bytes) {
        return bytes == null ? null : new String(bytes, ISO_8859_1);
    }

    public static byte[] getBytes(String text) {
        return text == null ? null : text.getBytes(UTF_8);
    }

    /** Text for a log line: null prints as "null". */
    public static String printable(byte[] bytes) {
        return bytes == null ? "null" : new String(bytes, UTF_8);
    }

    public static String printable(String text) {
        return text == null ? "null" : text;
    }

    /**
     * Trims spaces and surrounding quotes; null or blank gives null.
     */
    public static String sanitize(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        if (s.length() >= 2 && s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"') {
            s = s.substring(1, s.length() - 1).trim();
        }
        return s.isEmpty() ? null : s;
    }

    public static String sanitize(byte[] bytes) {
        return bytes == null ? null : sanitize(new String(bytes, UTF_8));
    }

    /**
     * Parses an ISO 8601 time such as "2019-05-01T10:20:30Z" or with an offset or milliseconds.
     * Null or an unreadable text gives null.
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        if (s.endsWith("Z")) {
            s = s.substring(0, s.length() - 1) + "+0000";
        }
        else if (s.length() > 6 && s.charAt(s.length() - 3) == ':'
                && (s.charAt(s.length() - 6) == '+' || s.charAt(s.length() - 6) == '-')) {
            s = s.substring(0, s.length() - 3) + s.substring(s.length() - 2);
        }
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            f.setLenient(false);
            try {
                return f.parse(s);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    /**
     * The name of an MMS queue state for the log, e.g. "SENDING_WAIT(1025)".
     */
    public static String stateName(int state) {
        String name;
        switch (state) {
            case 0: name = "DONE"; break;
            case 80: name = "RETRIEVED"; break;
            case 81: name = "ACKNOWLEDGE_WAIT"; break;
            case 85: name = "DOWNLOADING"; break;
            case 86: name = "DOWNLOADING_RETRY"; break;
            case 90: name = "RETRIEVE"; break;
            case 95: name = "NOTIFY_RESP_WAIT"; break;
            case 100: name = "NOTIFICATION"; break;
            case 1020: name = "SEND"; break;
            case 1022: name = "SEND_DEFERRED"; break;
            case 1025: name = "SENDING_WAIT"; break;
            case 1030: name = "SENT_WAIT"; break;
            case 1040: name = "SENT"; break;
            default: name = "UNKNOWN"; break;
        }
        return name + "(" + state + ")";
    }

    // ---------------------------------------------------------------------------------------------
    // Stored and passed-on values as bytes: recipient lists and draft text, where the first byte
    // says what follows (1 a recipient list written with DataOutputStream, 2 text with its spans),
    // and delivery attempts as the stored delivery-info message.

    private static final int KIND_RECIPIENTS = 1;
    private static final int KIND_TEXT = 2;

    private static void writeNullable(DataOutputStream out, String s) throws IOException {
        out.writeBoolean(s != null);
        if (s != null) {
            out.writeUTF(s);
        }
    }

    private static String readNullable(DataInputStream in) throws IOException {
        return in.readBoolean() ? in.readUTF() : null;
    }

    /**
     * Encodes a recipient list, a text (spans that can be parcelled are kept) or the delivery
     * attempts of a message. Null gives null.
     */
    public static byte[] toBytes(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof CharSequence) {
            Parcel parcel = Parcel.obtain();
            try {
                TextUtils.writeToParcel((CharSequence) value, parcel, 0);
                byte[] body = parcel.marshall();
                byte[] out = new byte[body.length + 1];
                out[0] = KIND_TEXT;
                System.arraycopy(body, 0, out, 1, body.length);
                return out;
            } finally {
                parcel.recycle();
            }
        }
        if (value instanceof SlotList) {
            return ProtoMessage3.toByteArray(EntryMessage.fromSlots((SlotList) value));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            if (value instanceof RecipientList) {
                out.writeByte(KIND_RECIPIENTS);
                RecipientList list = (RecipientList) value;
                out.writeInt(list.size());
                for (Object o : list) {
                    Contact c = (Contact) o;
                    out.writeLong(c.contactId);
                    writeNullable(out, c.rawNumber);
                    writeNullable(out, c.number);
                    writeNullable(out, c.normalized);
                    writeNullable(out, c.regionCode);
                    out.writeInt(c.type);
                    writeNullable(out, c.sortKey);
                    out.writeLong(c.checksum);
                    out.writeBoolean(c.isEmail);
                    writeNullable(out, c.label != null ? c.label.toString() : null);
                    out.writeInt(c.photo != null ? c.photo.length : -1);
                    if (c.photo != null) {
                        out.write(c.photo);
                    }
                }
            }
            else {
                throw new IllegalArgumentException("can't encode " + value.getClass().getName());
            }
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Decodes a recipient list or a text that {@link #toBytes} wrote, as a RecipientList or a
     * SpannableString. Null or empty bytes give null; bytes that do not decode are an
     * IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromBytes(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        if (data[0] == KIND_TEXT) {
            Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(data, 1, data.length - 1);
                parcel.setDataPosition(0);
                CharSequence text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
                return (T) (text != null ? new SpannableString(text) : null);
            } finally {
                parcel.recycle();
            }
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, 1, data.length - 1));
        try {
            if (data[0] == KIND_RECIPIENTS) {
                int n = in.readInt();
                RecipientList list = new RecipientList(n);
                for (int i = 0; i < n; i++) {
                    Contact c = new Contact();
                    c.contactId = in.readLong();
                    c.rawNumber = readNullable(in);
                    c.number = readNullable(in);
                    c.normalized = readNullable(in);
                    c.regionCode = readNullable(in);
                    c.type = in.readInt();
                    c.sortKey = readNullable(in);
                    c.checksum = in.readLong();
                    c.isEmail = in.readBoolean();
                    c.label = readNullable(in);
                    int photoLength = in.readInt();
                    if (photoLength >= 0) {
                        c.photo = new byte[photoLength];
                        in.readFully(c.photo);
                    }
                    list.addIfValid(c);
                }
                return (T) list;
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("bad stored value", e);
        }
        throw new IllegalArgumentException("unknown stored value kind " + data[0]);
    }

    /** The draft text of a conversation as stored in its row. */
    public static byte[] encodeText(CharSequence text) {
        return toBytes(text);
    }

    /**
     * Recipients from a list of addresses split at the separator; blanks are skipped. An address
     * with '@' is an email; a phone number loses its spaces, dashes, dots and brackets.
     */
    public static RecipientList parse(String addresses, String separator) {
        RecipientList list = new RecipientList();
        if (addresses == null) {
            return list;
        }
        for (String part : TextUtils.split(addresses, Pattern.quote(separator))) {
            String raw = part.trim();
            if (raw.isEmpty()) {
                continue;
            }
            boolean email = raw.indexOf('@') >= 0;
            Contact c = new Contact(raw, email ? raw : raw.replaceAll("[\\s\\-.()]", ""));
            c.isEmail = email;
            list.addIfValid(c);
        }
        return list;
    }

    /**
     * Recipients of an sms:, smsto:, mms: or mmsto: uri: the part before any '?', separated by ','
     * or ';'.
     */
    public static RecipientList fromUri(Uri uri) {
        if (uri == null) {
            return new RecipientList();
        }
        String part = uri.getSchemeSpecificPart();
        if (part == null) {
            return new RecipientList();
        }
        int query = part.indexOf('?');
        if (query >= 0) {
            part = part.substring(0, query);
        }
        if (part.startsWith("//")) {
            part = part.substring(2);
        }
        return parse(part.replace(',', ';'), ";");
    }


    /** Takes the conversation with these recipients off the blacklist. */
    public static void unblacklist(RecipientList recipients) {
        MessageDatabase.getInstance().getContactFor(recipients).blacklisted.set(false);
    }

    // ---------------------------------------------------------------------------------------------
    // Results that are already there

    /** A result that has already succeeded with the value. */
    public static <T> AsyncResult<T> completedResult(T value) {
        Continuation<T> result = new Continuation<>();
        result.setResult(value);
        return result;
    }

    /** A result that has already failed with the exception. */
    public static <T> AsyncResult<T> failedResult(Exception failure) {
        Continuation<T> result = new Continuation<>();
        result.setException(failure);
        return result;
    }

    // ---------------------------------------------------------------------------------------------
    // Network and reflection

    /**
     * An IPv4 address as the int the legacy routing calls take: the first byte in the lowest bits.
     */
    public static int inetAddressToInt(InetAddress address) {
        if (!(address instanceof Inet4Address)) {
            throw new IllegalArgumentException("Not an IPv4 address: " + address);
        }
        byte[] b = address.getAddress();
        return ((b[3] & 0xff) << 24) | ((b[2] & 0xff) << 16) | ((b[1] & 0xff) << 8) | (b[0] & 0xff);
    }

    /**
     * Finds a method declared on the class or one of its superclasses, hidden ones included, and
     * makes it accessible. A missing method is an IllegalStateException.
     */
    public static Method findMethod(Class<?> type, String name, Class<?>[] parameterTypes) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, parameterTypes);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalStateException("No method " + name + " in " + type.getName());
    }

    public static Method getMethod(Class<?> type, String name, Class<?>[] parameterTypes) {
        return findMethod(type, name, parameterTypes);
    }

    // ---------------------------------------------------------------------------------------------
    // Avid viewability bridge

    /** True once the Avid script is loaded. */
    public static boolean isEnabled() {
        return !TextUtils.isEmpty(avidScript);
    }

    /** True when the script is already there, so no download is needed. */
    public static boolean isDisabled() {
        return isEnabled();
    }

    /** A session can start only once the script is loaded. */
    public static boolean canStartSession() {
        return isEnabled();
    }

    /** A javascript: url that calls the call on the page's avidbridge object when it exists. */
    public static String jsCall(String call) {
        return "javascript: if(window.avidbridge!==undefined){avidbridge." + call + "}";
    }

    public static String triggerCall(String triggerName) {
        return jsCall("publishTrigger(" + JSONObject.quote(triggerName) + ")");
    }
}
