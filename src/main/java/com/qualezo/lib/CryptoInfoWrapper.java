/*
 * Holds per-sample encryption parameters (mode, subsample byte counts, iv, key and pattern block
 * counts) next to platform CryptoInfo objects that are created only when the running SDK supports
 * them.
 */
package com.qualezo.lib;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.os.Build;

public final class CryptoInfoWrapper {
	/**
	 * Null below Jelly Bean, and pattern is null below N, so both must be checked before use.
	 */
	public final MediaCodec.CryptoInfo cryptoInfo = SdkVersion.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? new MediaCodec.CryptoInfo() : null;
	public final PatternHolder pattern = SdkVersion.SDK_INT >= Build.VERSION_CODES.N ? new PatternHolder(cryptoInfo) : null;
	public int cryptoMode;
	public int numSubSamples;
	public int[] numBytesOfClearData;
	public int[] numBytesOfEncryptedData;
	public byte[] iv;
	public byte[] key;
	public int encryptedBlocks;
	public int clearBlocks;

	@TargetApi(Build.VERSION_CODES.N)
	static final class PatternHolder {
		public final MediaCodec.CryptoInfo.Pattern pattern;
		public final MediaCodec.CryptoInfo cryptoInfo;

		public PatternHolder(MediaCodec.CryptoInfo cryptoInfo) {
			this.cryptoInfo = cryptoInfo;
			pattern = new MediaCodec.CryptoInfo.Pattern(0, 0);
		}

	}
}
