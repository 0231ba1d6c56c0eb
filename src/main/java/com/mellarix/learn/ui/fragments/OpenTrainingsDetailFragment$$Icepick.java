/*
 * Copies the fragment's mTabSelected into a Bundle on save and back out on restore, using the
 * helper with this class's key prefix; restore skips a null Bundle, and both methods chain to the
 * superclass.
 */
package com.mellarix.learn.ui.fragments;

import android.os.Bundle;

import icepick.Injector;

public class OpenTrainingsDetailFragment$$Icepick<T extends com.mellarix.learn.ui.fragments.OpenTrainingsDetailFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.mellarix.learn.ui.fragments.OpenTrainingsDetailFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.mTabSelected = H.getInt(state, "mTabSelected");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mTabSelected", target.mTabSelected);
  }
}
