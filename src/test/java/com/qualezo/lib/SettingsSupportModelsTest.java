package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsSupportModelsTest {

    private static final String PAGE = "{\"response_data\":{\"page\":1,\"per_page\":2,\"total_records\":2},"
            + "\"items\":[{\"id\":7,\"name\":\"a\"},{\"id\":9,\"name\":\"b\"}]}";

    /** A support server list becomes models in server order, each with its id. */
    @Test
    public void supportListParsesIntoModels() throws Exception {
        ArticleList<NamedJsonParser> list = new ApiResponse(200, PAGE).parseModelList("items", NamedJsonParser.class);
        assertEquals(2, list.size());
        assertEquals(7L, list.get(0).id);
        assertEquals(9L, list.get(1).id);
        assertEquals(1, new ArticleList<>(list, 1).size());
    }

    /** A model missing a key its class requires fails the whole list. */
    @Test
    public void missingRequiredKeyFailsTheList() throws Exception {
        String broken = PAGE.replace(",\"name\":\"b\"", "");
        try {
            new ApiResponse(200, broken).parseModelList("items", NamedJsonParser.class);
            fail("expected JSONException");
        } catch (JSONException expected) {
            // the second item has no name
        }
    }

    /** Theme colours survive a round trip; unreadable stored text falls back to the default pair. */
    @Test
    public void themeColoursStoreAndFallBack() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        PairPreference pref = new PairPreference("themeMaterialTest", prefs);
        assertEquals(PairPreference.DEFAULT, pref.get());
        pref.set(new ColorPair(0xffe53935, 0xff009688));
        assertEquals(new ColorPair(0xffe53935, 0xff009688), pref.get());
        prefs.edit().putString("themeMaterialTest", "garbage").commit();
        assertEquals(PairPreference.DEFAULT, pref.get());
    }

    /** Without a location the dark hours are the fixed 22:00 to 6:00 (marked by 0 times). */
    @Test
    public void daylightFallsBackToFixedHoursWithoutLocation() {
        LocationDaylight.DaylightState state = new LocationDaylight(RuntimeEnvironment.getApplication()).getState();
        assertEquals(0L, state.sunrise);
        assertEquals(0L, state.sunset);
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        assertTrue(state.night == (hour >= 22 || hour < 6));
    }
}
