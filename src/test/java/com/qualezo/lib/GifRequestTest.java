/*
 * Checks that GifRequest turns a search response into a GifQueryResult. Only results that have a
 * downsampled rendition are kept, and each size role is tied to one rendition. It also checks
 * which arguments GifApi.fetchPage passes on to the lambda's page method.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class GifRequestTest {

    /**
     * Builds one named rendition entry that is 200 wide and 100 high, so heightFor can be checked
     * against a 2:1 ratio.
     */
    private static String rendition(String name) {
        return "\"" + name + "\":{\"url\":\"http://127.0.0.1/" + name + ".gif\",\"width\":\"200\",\"height\":\"100\",\"size\":\"5000\"}";
    }

    @Test
    public void parsesPageAndGivesRenditionRoles() throws IOException {
        String json = "{\"data\":["
                + "{\"id\":\"a\",\"images\":{" + rendition("fixed_width_still") + "," + rendition("original") + ","
                + rendition("fixed_width_downsampled") + ",\"other\":{}},\"extra\":[1,2]},"
                // No downsampled rendition: dropped.
                + "{\"id\":\"b\",\"images\":{" + rendition("fixed_width_still") + "," + rendition("original") + "}}"
                + "],\"pagination\":{\"total_count\":40,\"count\":2,\"offset\":25},\"meta\":{}}";
        // Result "b" has no fixed_width_downsampled rendition, and result "a" carries an unknown
        // "other" rendition and an "extra" array, which must not break parsing.
        GifQueryResult result = new GifRequest().parse(new ByteArrayInputStream(json.getBytes("UTF-8")));

        assertEquals(1, result.results.size());
        ChangeEvent gif = result.results.get(0);
        assertEquals("a", gif.id);
        assertSame(gif.downsampledImage, gif.smallSize);
        assertSame(gif.originalImage, gif.largeSize);
        assertSame(gif.stillImage, gif.preview);
        // The 2:1 ratio of the 200×100 renditions holds: width 200 gives height 100, and width 100
        // gives 50.
        assertEquals(100, gif.heightFor(200));
        assertEquals(50, gif.heightFor(100));
        // The next page starts after this one.
        assertEquals(27, result.nextOffset());
        // With offset 25 and count 2 the expected next offset is 27, even though only one of the
        // two results was kept; total_count 40 leaves more pages.
        assertEquals(true, result.hasMore());
    }

    @Test
    public void fetchPageAsksForOffsetAndPageSize() throws IOException {
        final int[] asked = new int[2];
        GifApi api = (offset, limit) -> {
            asked[0] = offset;
            asked[1] = limit;
            return new GifQueryResult();
        };
        // The lambda records what the page method receives: fetchPage(25, 50) must reach it as
        // offset 50 and limit 25.
        api.fetchPage(25, 50);
        assertEquals(50, asked[0]);
        assertEquals(25, asked[1]);
    }
}
