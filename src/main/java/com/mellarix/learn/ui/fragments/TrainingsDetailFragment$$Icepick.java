/*
 * Saves the selected tab index into a Bundle and reads it back when the fragment is recreated.
 */
package com.mellarix.learn.ui.fragments;

import android.os.Bundle;

import icepick.Injector;

public class TrainingsDetailFragment$$Icepick<T extends com.mellarix.learn.ui.fragments.TrainingsDetailFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.mellarix.learn.ui.fragments.TrainingsDetailFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // With no saved Bundle the field keeps its declared default of 0.
    if (state == null) return;
    target.mTabSelected = H.getInt(state, "mTabSelected");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mTabSelected", target.mTabSelected);
  }
}
