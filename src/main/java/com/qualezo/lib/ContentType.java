package com.qualezo.lib;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.Locale;

/**
 * MIME content types as MMS uses them: the kinds of part the app shows and sends, and the WSP
 * table of well-known content types that PDUs encode as a single number.
 */
public final class ContentType {
    public static final String MMS_MESSAGE = "application/vnd.wap.mms-message";
    public static final String MULTIPART_MIXED = "application/vnd.wap.multipart.mixed";
    public static final String MULTIPART_RELATED = "application/vnd.wap.multipart.related";
    public static final String MULTIPART_ALTERNATIVE = "application/vnd.wap.multipart.alternative";
    public static final String TEXT_PLAIN = "text/plain";
    public static final String TEXT_HTML = "text/html";
    public static final String TEXT_VCARD = "text/x-vcard";
    public static final String TEXT_VCALENDAR = "text/x-vcalendar";
    public static final String APP_SMIL = "application/smil";
    public static final String IMAGE_GIF = "image/gif";
    public static final String APP_PDF = "application/pdf";

    /** The content types an attachment may have to be sent (exact, case-insensitive). */
    public static final String[] SUPPORTED = {
            TEXT_PLAIN, TEXT_HTML, TEXT_VCARD, "text/vcard", "text/x-vcalendar", "text/calendar",
            "image/jpeg", "image/jpg", "image/gif", "image/png", "image/bmp", "image/webp",
            "image/vnd.wap.wbmp", "image/heic", "image/heif",
            "video/3gpp", "video/3gpp2", "video/mp4", "video/h263", "video/mpeg", "video/quicktime",
            "video/webm", "video/x-matroska",
            "audio/amr", "audio/amr-wb", "audio/3gpp", "audio/mp3", "audio/mpeg", "audio/mp4",
            "audio/aac", "audio/x-wav", "audio/wav", "audio/ogg", "audio/midi", "audio/imelody",
            "audio/mid", "audio/x-mid", "audio/x-midi", "audio/m4a", "audio/x-m4a",
            APP_SMIL, APP_PDF};

    /**
     * WSP well-known content types (WAP-230 table 40): the index is the code that a PDU sends as
     * a short integer.
     */
    public static final String[] WELL_KNOWN = {
            "*/*", "text/*", "text/html", "text/plain",
            "text/x-hdml", "text/x-ttml", "text/x-vCalendar", "text/x-vCard",
            "text/vnd.wap.wml", "text/vnd.wap.wmlscript", "text/vnd.wap.wta-event", "multipart/*",
            "multipart/mixed", "multipart/form-data", "multipart/byterantes", "multipart/alternative",
            "application/*", "application/java-vm", "application/x-www-form-urlencoded", "application/x-hdmlc",
            "application/vnd.wap.wmlc", "application/vnd.wap.wmlscriptc", "application/vnd.wap.wta-eventc", "application/vnd.wap.uaprof",
            "application/vnd.wap.wtls-ca-certificate", "application/vnd.wap.wtls-user-certificate", "application/x-x509-ca-cert", "application/x-x509-user-cert",
            "image/*", "image/gif", "image/jpeg", "image/tiff",
            "image/png", "image/vnd.wap.wbmp", "application/vnd.wap.multipart.*", MULTIPART_MIXED,
            "application/vnd.wap.multipart.form-data", "application/vnd.wap.multipart.byteranges", MULTIPART_ALTERNATIVE, "application/xml",
            "text/xml", "application/vnd.wap.wbxml", "application/x-x968-cross-cert", "application/x-x968-ca-cert",
            "application/x-x968-user-cert", "text/vnd.wap.si", "application/vnd.wap.sic", "text/vnd.wap.sl",
            "application/vnd.wap.slc", "text/vnd.wap.co", "application/vnd.wap.coc", MULTIPART_RELATED,
            "application/vnd.wap.sia", "text/vnd.wap.connectivity-xml", "application/vnd.wap.connectivity-wbxml", "application/pkcs7-mime",
            "application/vnd.wap.hashed-certificate", "application/vnd.wap.signed-certificate", "application/vnd.wap.cert-response", "application/xhtml+xml",
            "application/wml+xml", "text/css", MMS_MESSAGE, "application/vnd.wap.rollover-certificate"};

    private ContentType() {
    }

    private static String lower(String type) {
        return type == null ? null : type.toLowerCase(Locale.US);
    }

    /** @return the well-known code of the type, or -1 when it is not in the table */
    public static int wellKnownCode(String type) {
        if (type == null) {
            return -1;
        }
        for (int i = 0; i < WELL_KNOWN.length; i++) {
            if (WELL_KNOWN[i].equalsIgnoreCase(type)) {
                return i;
            }
        }
        return -1;
    }

    /** @return the type of a well-known code, or null when the code is outside the table */
    public static String wellKnownType(int code) {
        return code >= 0 && code < WELL_KNOWN.length ? WELL_KNOWN[code] : null;
    }

    public static boolean isSupported(String type) {
        return type != null && (StringUtils.matches(SUPPORTED, type)
                || isText(type) || isImage(type) || isVideo(type) || isAudio(type));
    }

    public static boolean isText(String type) {
        String t = lower(type);
        return t != null && t.startsWith("text/") && !isVCard(t) && !isVCalendar(t);
    }

    public static boolean isImage(String type) {
        String t = lower(type);
        return t != null && t.startsWith("image/");
    }

    public static boolean isJpeg(String type) {
        String t = lower(type);
        return "image/jpeg".equals(t) || "image/jpg".equals(t);
    }

    /** Whether images of this type can carry an EXIF orientation (JPEG). */
    public static boolean supportsOrientation(String type) {
        return isJpeg(type);
    }

    public static boolean isVideo(String type) {
        String t = lower(type);
        return t != null && t.startsWith("video/");
    }

    public static boolean isAudio(String type) {
        String t = lower(type);
        return t != null && (t.startsWith("audio/") || "application/ogg".equals(t));
    }

    /** GIFs are the animated images: they are shown playing and are never re-encoded. */
    public static boolean isAnimated(String type) {
        return IMAGE_GIF.equals(lower(type));
    }

    public static boolean isVCard(String type) {
        String t = lower(type);
        return "text/x-vcard".equals(t) || "text/vcard".equals(t) || "text/directory".equals(t);
    }

    public static boolean isVCalendar(String type) {
        String t = lower(type);
        return "text/x-vcalendar".equals(t) || "text/calendar".equals(t);
    }

    /** Text parts carry a charset parameter when they are encoded. */
    public static boolean needsCharset(String type) {
        return isText(type) || APP_SMIL.equals(lower(type));
    }

    /** Plain message text (no type, or a text type) is shown with clickable links. */
    public static boolean usesLinkStyle(String type) {
        return type == null || isText(type);
    }

    /** Plain message text (no type, or a text type) is shown with emoji images. */
    public static boolean usesEmojiStyle(String type) {
        return type == null || isText(type);
    }

    /** Media that is neither a still picture nor a plain file: animated images. */
    public static boolean isSpecialMedia(String type) {
        return isAnimated(type);
    }

    /** Pictures and videos can be saved to the gallery. */
    public static boolean isSavableMedia(String type) {
        return isImage(type) || isVideo(type);
    }

    /** Pictures (except GIFs) and videos can be shrunk to fit the carrier's size limit. */
    public static boolean isSizeLimited(String type) {
        return (isImage(type) && !isAnimated(type)) || isVideo(type);
    }

    public static boolean isEmailAddress(String address) {
        return !TextUtils.isEmpty(address) && Patterns.EMAIL_ADDRESS.matcher(address.trim()).matches();
    }

    /** A phone number: digits with the usual separators and at most one leading '+'. */
    public static boolean isPhoneNumber(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        int digits = 0;
        String a = address.trim();
        for (int i = 0; i < a.length(); i++) {
            char c = a.charAt(i);
            if (Character.isDigit(c)) {
                digits++;
            } else if (c == '+' && i == 0) {
                continue;
            } else if (" -().*#/".indexOf(c) < 0) {
                return false;
            }
        }
        return digits > 0;
    }

    /** A PDF document. */
    public static boolean isPdf(String type) {
        return APP_PDF.equals(lower(type));
    }

    /**
     * HTML text: its markup is stripped where a message is shown or copied as plain text (the
     * "other" text parts, next to text/plain).
     */
    public static boolean isOther(String type) {
        return TEXT_HTML.equals(lower(type));
    }

    /**
     * A video the compressor does not re-encode, so it is sent as it is: the compressor reads MP4
     * and 3GPP files (and a "video/*" pick, which is one of them).
     */
    public static boolean isUncompressibleVideo(String type) {
        String t = lower(type);
        return isVideo(t) && !"video/*".equals(t) && !"video/mp4".equals(t)
                && !"video/3gpp".equals(t) && !"video/3gpp2".equals(t);
    }
}
