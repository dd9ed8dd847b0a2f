package com.qualezo.lib;

import androidx.fragment.app.Fragment;

public class FragmentFactoryImpl extends FragmentFactoryBase {
    public final FragmentHost host;

    public FragmentFactoryImpl(FragmentHost host) {
        this.host = host;
    }

    @Override
    public Fragment instantiate(ClassLoader classLoader, String className) {
        FragmentManagerImpl fragmentManager = host.fragmentManager;
        // Creation is delegated to the host's fragment manager with no arguments bundle. The
        // classLoader parameter is not used.
        return fragmentManager.a(fragmentManager.b, className, null);
    }
}
