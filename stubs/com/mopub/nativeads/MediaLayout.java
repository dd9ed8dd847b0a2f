// Stand-in for the MoPub SDK's MediaLayout (the served MoPub SDK is not used).
package com.mopub.nativeads;

import android.content.Context;
import android.view.TextureView;
import android.widget.FrameLayout;

public class MediaLayout extends FrameLayout {
    private final TextureView textureView;
    private int progress;

    public MediaLayout(Context context) {
        super(context);
        textureView = new TextureView(context);
        addView(textureView);
    }

    public TextureView getTextureView() {
        return textureView;
    }

    /**
     * Only stores the value; MoPub's MediaLayout also shows it on its progress bar.
     */
    public void updateProgress(int progress) {
        this.progress = progress;
    }

    public void resetProgress() {
        progress = 0;
    }

    public int getProgress() {
        return progress;
    }
}
