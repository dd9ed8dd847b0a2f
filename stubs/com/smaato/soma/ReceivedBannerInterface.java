// Stand-in for the Smaato SOMA SDK's ReceivedBannerInterface (com.smaato.soma is not served).
package com.smaato.soma;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

public interface ReceivedBannerInterface {
    BannerStatus getStatus();

    String getErrorCode();

    String getErrorMessage();
}
