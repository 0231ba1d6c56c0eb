/*
 * Binds the required player container of FullScreenVideoPlayerFragment, failing with the field
 * name if the layout lacks it, and nulls it on unbind.
 */
package com.mellarix.learn.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.mellarix.learn.R;

public class FullScreenVideoPlayerFragment$$ViewBinder<T extends com.mellarix.learn.ui.fragments.FullScreenVideoPlayerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.player_view, "field 'mPlayerContainer'");
    target.mPlayerContainer = finder.castView(view, R.id.player_view, "field 'mPlayerContainer'");
  }

  @Override
  public void unbind(T target) {
    // The container is released together with the fragment's views.
    target.mPlayerContainer = null;
  }
}
