/*
 * Abstract contract for a fragment manager that subclasses fill in. It covers lookup by tag,
 * keeping fragment references in a Bundle, saving fragment state, dumping debug output, starting
 * transactions and popping the back stack. It also declares empty listener and state-holder types.
 */
package com.qualezo.lib;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

public abstract class FragmentManager2 {

   /**
    * A single FragmentFactory shared through a static field, while the per-instance factory field
    * starts null.
    */
   public static final FragmentFactory defaultFactory = new FragmentFactory();

   public FragmentFactory factory = null;

   public interface FragmentListener {}

   public interface BackStackChangedListener {

      void onBackStackChanged();
   }

   public abstract static class StateHolder {}

   public abstract Fragment findFragmentByTag(String tag);

   public abstract void putFragment(Bundle bundle, String key, Fragment fragment);

   public abstract Fragment getFragment(Bundle bundle, String key);

   public abstract List<Fragment> getFragments();

   public abstract Fragment.SavedState saveFragmentState(Fragment fragment);

   public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

   public abstract boolean hasPendingTransactions();

   public abstract FragmentTransaction beginTransaction();

   public abstract void popBackStack(int id,  int flags);
}
