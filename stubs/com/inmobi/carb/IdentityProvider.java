// Stand-in for the InMobi SDK's identity provider (com.inmobi.carb is in no served InMobi version):
// the device identifiers a CARB request carries. The stand-in shares none.
package com.inmobi.carb;

import java.util.Collections;
import java.util.Map;

public final class IdentityProvider {
    private static final IdentityProvider INSTANCE = new IdentityProvider();

    private IdentityProvider() {
    }

    public static IdentityProvider getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getIdentifiers() {
        return Collections.emptyMap();
    }
}
