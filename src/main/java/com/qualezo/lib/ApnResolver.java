/*
 * Finds the APN list for the current SIM by asking three lookup sources in a fixed order, each
 * keyed by the SIM's mcc and mnc. The first non-null result wins, and ApnList.DEFAULT is returned
 * when all three give null.
 */
package com.qualezo.lib;

import android.content.Context;

public class ApnResolver extends BaseComponent {
  public final ResolverFactory primaryLookup;
  public final ResolverFactory secondaryLookup;
  public final ResolverFactory tertiaryLookup;

  public ApnResolver(Context context) {
    super(context);

    primaryLookup = new MmsApnLoader(context);
    secondaryLookup = new ApnsXmlParser(context);
    tertiaryLookup = new ApnsConfigReader(context);
  }

  public ApnList findApn() {
    PhoneNumberHelper sim = PhoneNumberHelper.getInstance();
    String mcc = sim.getMcc(), mnc = sim.getMnc();

    ApnList result = primaryLookup.create(mcc, mnc);
    if (result != null) {
      return result;
    }

    result = secondaryLookup.create(mcc, mnc);
    if (result != null) {
      return result;
    }

    result = tertiaryLookup.create(mcc, mnc);
    if (result != null) {
      return result;
    }

    return ApnList.DEFAULT;
  }
}
