// Stand-in for the Smaato SOMA SDK's AdDownloaderInterface (com.smaato.soma is not served).
package com.smaato.soma;

public interface AdDownloaderInterface {
}
