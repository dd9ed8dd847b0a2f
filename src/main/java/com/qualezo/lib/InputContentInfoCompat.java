/*
 * Wraps content offered through an input method behind InputContentImpl, so callers read its URI
 * and request or release access the same way on every API level. From API 25 (N_MR1) the platform
 * InputContentInfo does the work. Below that, BaseImpl keeps only the URI, and its permission
 * calls do nothing.
 */
package com.qualezo.lib;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoCompat {

	public final InputContentImpl impl;

	public InputContentInfoCompat(Uri contentUri, ClipDescription description, Uri linkUri) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			impl = new Api25Impl(contentUri, description, linkUri);
		} else {
			impl = new BaseImpl(contentUri, description, linkUri);
		}
	}

	/**
	 * Adopts a ready-made implementation as is, without checking the API level.
	 */
	public InputContentInfoCompat(InputContentImpl impl) {
		this.impl = impl;
	}

	public interface InputContentImpl {
		Uri getContentUri();
		void requestPermission();
		void releasePermission();
	}


	static final class Api25Impl implements InputContentImpl {
		public final InputContentInfo info;

		public Api25Impl(Uri contentUri, ClipDescription description, Uri linkUri) {
			this.info = new InputContentInfo(contentUri, description, linkUri);
		}

		/**
		 * The argument is typed Object and cast, so anything other than an InputContentInfo throws
		 * ClassCastException.
		 */
		public Api25Impl(Object inputContentInfo) {
			this.info = (InputContentInfo) inputContentInfo;
		}

		@Override
		public Uri getContentUri() {
			return info.getContentUri();
		}

		@Override
		public void requestPermission() {
			this.info.requestPermission();
		}

		@Override
		public void releasePermission() {
			this.info.releasePermission();
		}
	}


	private static final class BaseImpl implements InputContentImpl {
		public final Uri contentUri;

		/**
		 * The description and link URI are accepted but not stored; only the content URI is kept.
		 */
		public BaseImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
			this.contentUri = contentUri;
		}

		@Override
		public Uri getContentUri() {
			return contentUri;
		}

		@Override
		public void requestPermission() {
		}

		@Override
		public void releasePermission() {
		}
	}
}
