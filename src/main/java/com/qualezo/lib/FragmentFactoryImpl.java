package com.qualezo.lib;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentController;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentHostCallback;
import androidx.fragment.app.FragmentManager;

public class FragmentFactoryImpl extends FragmentFactory {
    public final FragmentHostCallback<?> host;

    public FragmentFactoryImpl(FragmentHostCallback<?> host) {
        this.host = host;
    }

    @Override
    public Fragment instantiate(ClassLoader classLoader, String className) {
        FragmentManager fragmentManager = FragmentController.createController(host).getSupportFragmentManager();
        // Creation is delegated to the host's fragment manager, whose factory makes it with no
        // arguments bundle.
        return fragmentManager.getFragmentFactory().instantiate(classLoader, className);
    }
}
