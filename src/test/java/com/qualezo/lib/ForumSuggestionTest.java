/*
 * Parses a forum suggestion from JSON shaped like the support server's listing and builds the vote
 * request path from its forum and suggestion ids. A status that is absent or null is replaced by a
 * placeholder status.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forum suggestions as the support server lists them, and the vote request built for one. */
@RunWith(RobolectricTestRunner.class)
public class ForumSuggestionTest {

    /**
     * The caller appends the status part, so one template covers a real status, a missing one and
     * an explicit null.
     */
    private static JSONObject suggestion(String status) throws Exception {
        return new JSONObject("{\"id\":34,\"title\":\"Dark mode\",\"formatted_text\":\"null\","
                + "\"vote_count\":5,\"url\":\"u\",\"state\":\"published\","
                + "\"updated_at\":\"2014-05-01T10:00:00Z\","
                + "\"topic\":{\"id\":7,\"forum\":{\"id\":12}}" + status + "}");
    }

    @Test
    public void parsesSuggestionAndBuildsItsVoteRequest() throws Exception {
        ForumSuggestion s = (ForumSuggestion) new ForumSuggestion()
                .fromJson(suggestion(",\"status\":{\"id\":3,\"name\":\"planned\"}"));
        assertEquals(34L, s.id);
        assertEquals("Dark mode", s.getTitle());
        // formatted_text holds the text "null", and getBody returns an empty string for it.
        assertEquals("", s.getBody());
        assertEquals(5, s.voteCount);
        assertEquals("planned", s.getStatus().getName());

        // The key takes forum id 12 and suggestion id 34, giving forums/12/suggestions/34; the -1
        // argument does not appear in it.
        RequestBuilder vote = ForumSuggestion.createVoteRequest(s.topic.forum.id, s.id, -1);
        assertEquals("api/v1/forums/12/suggestions/34/votes.json", vote.key);
    }

    @Test
    public void missingOrNullStatusBecomesPlaceholder() throws Exception {
        for (String status : new String[] {"", ",\"status\":null"}) {
            ForumSuggestion s = (ForumSuggestion) new ForumSuggestion().fromJson(suggestion(status));
            // The placeholder has id -1 and no name.
            assertEquals(-1L, s.getStatus().id);
            assertNull(s.getStatus().getName());
        }
    }
}
