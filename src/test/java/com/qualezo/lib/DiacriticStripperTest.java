package com.qualezo.lib;

import static org.junit.Assert.assertEquals;

import android.app.PendingIntent;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Removing diacritics from outgoing SMS text so it fits the GSM 7-bit alphabet. */
@RunWith(RobolectricTestRunner.class)
public class DiacriticStripperTest {

    /** Splits text the way the SMS layer counts parts: 160/153 GSM chars, else 70/67 UCS-2 chars. */
    static class PartCounter implements NotificationHelper {
        static final String GSM_EXTRA = "£¥èéùìòÇØøÅåÆæßÉÄÖÑÜ§¿äöñüà";

        @Override
        public List<String> getActions(String text) {
            boolean gsm = true;
            for (char c : text.toCharArray()) {
                if (c >= 0x80 && GSM_EXTRA.indexOf(c) < 0) {
                    gsm = false;
                }
            }
            int single = gsm ? 160 : 70;
            int multi = gsm ? 153 : 67;
            List<String> parts = new ArrayList<>();
            if (text.length() <= single) {
                parts.add(text);
                return parts;
            }
            for (int i = 0; i < text.length(); i += multi) {
                parts.add(text.substring(i, Math.min(text.length(), i + multi)));
            }
            return parts;
        }

        @Override
        public Intent buildIntent(String uri, MessageKey messageKey) {
            return new Intent(uri);
        }

        @Override
        public void showNotification(String previewText, String conversationName, List<String> actionText,
                List<PendingIntent> actionIntents, List<PendingIntent> dismissIntents, int priority) {
        }

        @Override
        public int getPriorityFor(int notificationId) {
            return 0;
        }
    }

    @Test
    public void nonGsmLettersAreReplaced() {
        DiacriticStripper stripper = new DiacriticStripper(RuntimeEnvironment.getApplication());
        assertEquals("Lodz Gdansk Sisli dj", stripper.removeDiacritics("Łódź Gdańsk Şişli đ"));
        // letters the GSM alphabet has stay as they are
        assertEquals("crème à la niño", stripper.removeDiacritics("crème à la niño"));
        assertEquals("", stripper.removeDiacritics(""));
    }

    @Test
    public void strippedOnlyWhenItSavesParts() {
        DiacriticStripper stripper = new DiacriticStripper(RuntimeEnvironment.getApplication());
        PartCounter counter = new PartCounter();
        StringBuilder longText = new StringBuilder("Spotkanie w Łodzi: ");
        while (longText.length() < 100) {
            longText.append("jutro o osmej. ");
        }
        String text = longText.toString();
        // 100+ chars: two UCS-2 parts, one GSM part once stripped
        assertEquals(stripper.removeDiacritics(text), stripper.removeDiacriticsIfFewerTokens(counter, text));
        // a short text is one part either way, so it keeps its letters
        assertEquals("Łódź", stripper.removeDiacriticsIfFewerTokens(counter, "Łódź"));
    }
}
