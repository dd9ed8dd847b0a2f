package com.qualezo.lib;

import androidx.fragment.app.Fragment;

/**
 * Forwards to the host's fragment manager. The host is fixed at construction.
 */
public class FragmentManagerWrapper {

	public final FragmentHost<?> fragmentHost;

	public FragmentManagerWrapper(FragmentHost<?> host) {
		fragmentHost = host;
	}

	public Fragment findFragmentByTag(String tag) {
		return fragmentHost.fragmentManager.b(tag);
	}

	public void executePendingTransactions() {
		fragmentHost.fragmentManager.q();
	}
}
