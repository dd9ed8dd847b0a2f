package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The fetched ad setup, stored encoded and read back on the next start, and the IAB consent string
 * handed to the ad SDKs.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSetupStoreTest {

    /** Smaato ids are numbers beyond the int range; both Smaato blocks keep them exactly. */
    @Test
    public void smaatoBlocksKeepLongIdsThroughTheStoredSetup() throws Exception {
        ProtoMessage2 out = new ProtoMessage2();
        ExtraConfig banner = new ExtraConfig();
        banner.label = 1100042525L;
        banner.count = 130626426L;
        banner.mode = 3;
        banner.presenceBits = 1 | 2 | 64;
        out.extraConfig = banner;
        SupplementaryConfig nativeAd = new SupplementaryConfig();
        nativeAd.adUnitId = 3000000001L;
        nativeAd.placementId = 4000000002L;
        nativeAd.order = 4;
        nativeAd.presenceBits = 1 | 2 | 4;
        // set but not flagged: stays at its default
        nativeAd.maxItems = 9;
        out.supplementaryConfig = nativeAd;

        ProtoMessage2 back = ProtoMessage3.mergeFrom(new ProtoMessage2(), ProtoMessage3.toByteArray(out));
        assertEquals(1100042525L, back.extraConfig.label);
        assertEquals(130626426L, back.extraConfig.count);
        assertEquals(3, back.extraConfig.mode);
        assertEquals(3000000001L, back.supplementaryConfig.adUnitId);
        assertEquals(4000000002L, back.supplementaryConfig.placementId);
        assertEquals(4, back.supplementaryConfig.order);
        assertEquals(50, back.supplementaryConfig.maxItems);
        assertEquals(1 | 2 | 4, back.supplementaryConfig.presenceBits);
    }

    /** Format version 1, the record's time and language, the vendor list version, all consent. */
    @Test
    public void consentStringCarriesTheRecordAndFullConsent() {
        ConsentStringEncoder encoder = new ConsentStringEncoder();
        encoder.version = 82;
        encoder.setConsent("{\"title\":\"id\",\"summary\":\"de-DE\",\"timestamp\":1500000000000}");
        byte[] bytes = Base64.decode(encoder.getConsentString(), Base64.URL_SAFE);

        assertEquals(1L, bits(bytes, 0, 6));
        assertEquals(15000000000L, bits(bytes, 6, 36));
        assertEquals(15000000000L, bits(bytes, 42, 36));
        assertEquals('d' - 'a', bits(bytes, 108, 6));
        assertEquals('e' - 'a', bits(bytes, 114, 6));
        assertEquals(82L, bits(bytes, 120, 12));
        assertEquals(0xF80000L, bits(bytes, 132, 24));
        // range encoding with default consent and no exceptions
        assertEquals(1L, bits(bytes, 172, 1));
        assertEquals(1L, bits(bytes, 173, 1));
        assertEquals(0L, bits(bytes, 174, 12));

        ConsentStringEncoder unreadable = new ConsentStringEncoder();
        unreadable.setConsent("not json");
        assertTrue(unreadable.getConsentString().startsWith("B"));
        assertEquals("en", unreadable.language);
    }

    private static long bits(byte[] bytes, int from, int width) {
        long value = 0;
        for (int i = from; i < from + width; i++) {
            value = (value << 1) | ((bytes[i / 8] >> (7 - i % 8)) & 1);
        }
        return value;
    }
}
