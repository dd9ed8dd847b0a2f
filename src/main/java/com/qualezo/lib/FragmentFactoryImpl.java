package com.qualezo.lib;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentHostCallback;

public class FragmentFactoryImpl extends FragmentFactory {
    public final FragmentHostCallback<?> host;

    public FragmentFactoryImpl(FragmentHostCallback<?> host) {
        this.host = host;
    }

    @Override
    public Fragment instantiate(ClassLoader classLoader, String className) {
        // Creation is delegated to the host, in the host's context and with no arguments bundle.
        // The classLoader parameter is not used.
        return host.instantiate(host.onGetLayoutInflater().getContext(), className, null);
    }
}
