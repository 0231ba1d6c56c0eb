/*
 * Copies five of the fragment's saved-state fields into and out of an Android Bundle through the
 * Icepick helper, under the field names as keys. restore reads the fields and then calls the
 * superclass, and save calls the superclass first and then writes them. The key strings in both
 * methods must therefore stay identical.
 */
package com.mellarix.learn.ui.fragments;

import android.os.Bundle;

import icepick.Injector;

public class HomeFragment$$Icepick<T extends HomeFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.mellarix.learn.ui.fragments.HomeFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is nothing to restore, so the fields keep their initial values,
    // such as the two six-slot arrays.
    if (state == null) {
      return;
    }
    target.mTabSelected = H.getInt(state, "mTabSelected");
    target.mStateSaved = H.getBoolean(state, "mStateSaved");
    target.mListIndexes = H.getIntArray(state, "mListIndexes");
    target.mListOffsets = H.getIntArray(state, "mListOffsets");
    target.mScrollviewOffset = H.getInt(state, "mScrollviewOffset");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mTabSelected", target.mTabSelected);
    H.putBoolean(state, "mStateSaved", target.mStateSaved);
    H.putIntArray(state, "mListIndexes", target.mListIndexes);
    H.putIntArray(state, "mListOffsets", target.mListOffsets);
    H.putInt(state, "mScrollviewOffset", target.mScrollviewOffset);
  }
}
