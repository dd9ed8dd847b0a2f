/*
 * A Robolectric test that installs a reply-suggestion client using a language identifier whose
 * native identify call is wrapped by SeenJni, receives a question by SMS, and opens its
 * conversation. It waits for the presenter's suggestions to be filled in, then checks that exactly
 * the received text was passed to language identification, that the replies list is empty, and
 * that the list adapter holds one item.
 */
package com.qualezo.lib.ui.convo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.ml.naturallanguage.languageid.internal.LanguageIdentificationJni;
import com.qualezo.lib.LanguageIdTracker;
import com.qualezo.lib.MessageDeleter;
import com.qualezo.lib.MessageListPresenter;
import com.qualezo.lib.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job: with "suggest replies" on, a received question is asked about; the stood-in model gives none. */
@RunWith(RobolectricTestRunner.class)
public class SmartReplyRowTest {

    /** The language id stand-in, with what it is given kept. */
    private static final class SeenJni extends LanguageIdentificationJni {
        /**
         * CopyOnWriteArrayList lets the test read this list while identification calls add to it
         * from whatever thread they run on.
         */
        final List<String> texts = new CopyOnWriteArrayList<>();

        @Override
        public String nativeIdentifyLanguage(long handle, byte[] utf8Text, float threshold) {
            // The UTF-8 bytes are turned back into text for the record, and the call then passes
            // to the parent, so the result is unchanged.
            texts.add(new String(utf8Text, StandardCharsets.UTF_8));
            return super.nativeIdentifyLanguage(handle, utf8Text, threshold);
        }
    }

    @After
    public void dropClient() {
        // The static client is cleared after the test so later tests do not use this one.
        MessageDeleter.client = null;
    }

    @Test
    public void receivedQuestionIsAskedAboutAndTheRowStaysEmpty() throws Exception {
        TestApp.installed();
        SeenJni languageId = new SeenJni();
        // The client has to be installed before the SMS arrives so that the received message goes
        // through this identifier.
        MessageDeleter.client = MessageDeleter.newClient(RuntimeEnvironment.getApplication(),
                new LanguageIdTracker(new LanguageIdTracker.Options(null), languageId));
        TestApp.receiveSms("+15552223333", "Are you coming tonight?");

        ConvoActivity activity = TestApp.openConversation("+15552223333");
        MessageListPresenter list = activity.convoController.messageListController;
        // A replies value that is no longer null means the suggestion work has finished; it is
        // polled for up to 5000 ms.
        assertTrue(TestApp.idleUntil(5000, () -> list.suggestions.replies != null));
        // Exactly one identify call is expected, made with the received question.
        assertEquals(List.of("Are you coming tonight?"), languageId.texts);
        assertTrue(list.suggestions.replies.isEmpty());
        assertEquals(1, list.adapter.getItemCount());
    }
}
