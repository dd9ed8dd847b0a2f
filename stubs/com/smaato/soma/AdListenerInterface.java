// Stand-in for the Smaato SOMA SDK's AdListenerInterface (com.smaato.soma is not served).
package com.smaato.soma;

public interface AdListenerInterface {
    void onReceiveAd(AdDownloaderInterface downloader, ReceivedBannerInterface banner);
}
