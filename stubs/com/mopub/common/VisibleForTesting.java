// Stand-in for the MoPub SDK's VisibleForTesting annotation (the served MoPub SDK is not used).
package com.mopub.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface VisibleForTesting {
}
