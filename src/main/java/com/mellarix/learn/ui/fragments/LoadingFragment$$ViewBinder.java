/*
 * Binds the logo, the progress bar and the spinner of the loading layout into a LoadingFragment,
 * and clears them again. All three views are required, so a layout missing any of them makes bind
 * fail with the quoted field name.
 */
package com.mellarix.learn.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.mellarix.learn.R;

public class LoadingFragment$$ViewBinder<T extends LoadingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_logo, "field 'mLogo'");
    target.mLogo = finder.castView(view, R.id.loading_logo, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.loading_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.loading_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.loading_progress, "field 'mProgressSpinner'");
    target.mProgressSpinner = finder.castView(view, R.id.loading_progress, "field 'mProgressSpinner'");
  }

  /**
   * Sets the three view fields back to null.
   */
  @Override public void unbind(T target) {
    target.mLogo = null;
    target.mProgressBar = null;
    target.mProgressSpinner = null;
  }
}
