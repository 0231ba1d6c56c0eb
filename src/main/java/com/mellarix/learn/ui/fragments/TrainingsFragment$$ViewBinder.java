/*
 * Fills the trainings fragment's four view fields from a layout source and clears them again in
 * unbind. Title and subtitle are looked up as optional, so layouts without them leave those fields
 * null. The list and placeholder layout are required, and binding fails if either is missing.
 */
package com.mellarix.learn.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.mellarix.learn.R;

public class TrainingsFragment$$ViewBinder<T extends com.mellarix.learn.ui.fragments.TrainingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.trainings_list_title, null);
    target.mTitle = finder.castView(view, R.id.trainings_list_title, "field 'mTitle'");
    view = finder.findOptionalView(source, R.id.trainings_list_subtitle, null);
    target.mSubTitle = finder.castView(view, R.id.trainings_list_subtitle, "field 'mSubTitle'");
    view = finder.findRequiredView(source, R.id.my_trainings_list, "field 'mTrainingsList'");
    target.mTrainingsList = finder.castView(view, R.id.my_trainings_list, "field 'mTrainingsList'");
    view = finder.findRequiredView(source, R.id.placeholder_layout, "field 'mPlaceholderLayout'");
    target.mPlaceholderLayout = finder.castView(view, R.id.placeholder_layout, "field 'mPlaceholderLayout'");
  }

  /**
   * Nulls each field bind set, so no views are held after the fragment's view is torn down.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mSubTitle = null;
    target.mTrainingsList = null;
    target.mPlaceholderLayout = null;
  }
}
