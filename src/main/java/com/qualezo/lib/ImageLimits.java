/*
 * Reports image size limits and the message size limit. A null Bundle is replaced by an empty one.
 */
package com.qualezo.lib;

import android.os.Build;
import android.os.Bundle;

public class ImageLimits
{
    public final Bundle extras;
    
    public ImageLimits(final Bundle extras) {
        this.extras = ((extras == null) ? new Bundle() : extras);
    }
    
    public int getMaxImageHeight() {
        // From Lollipop on, the bundle can only raise the floor: 1000 gives 1944, 3000 gives 3000,
        // and a missing key reads as 0, giving 1944.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? Math.max(this.extras.getInt("maxImageHeight", 0), 1944) : 1944;
    }
    
    public int getMaxImageWidth() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? Math.max(this.extras.getInt("maxImageWidth", 0), 2592) : 2592;
    }
    
    public int getSettingsValue() {
    	return MmsTransactionManager.getInstance().getSafeMessageSize();
    }
}
