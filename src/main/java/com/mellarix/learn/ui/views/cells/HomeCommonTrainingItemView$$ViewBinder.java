/*
 * Binds the training cell's views and click handlers: title and image are required, while
 * duration, arrow and info layout are optional. Title clicks call onTitleClick; info layout clicks
 * call onInfosClick, but only when that layout exists.
 */
package com.mellarix.learn.ui.views.cells;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellarix.learn.R;

public class HomeCommonTrainingItemView$$ViewBinder<T extends HomeCommonTrainingItemView> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.training_title, "field 'mTitle' and method 'onTitleClick'");
    target.mTitle = finder.castView(view, R.id.training_title, "field 'mTitle'");
    // DebouncingOnClickListener filters out clicks that arrive in quick succession, so one tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onTitleClick(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.training_image, "field 'mTrainingImage'");
    target.mTrainingImage = finder.castView(view, R.id.training_image, "field 'mTrainingImage'");
    view = finder.findOptionalView(source, R.id.training_duration_time, null);
    target.mDuration = finder.castView(view, R.id.training_duration_time, "field 'mDuration'");
    view = finder.findOptionalView(source, R.id.right_arrow, null);
    target.mRightArrow = finder.castView(view, R.id.right_arrow, "field 'mRightArrow'");
    view = finder.findOptionalView(source, R.id.training_pictos_layout, null);
    target.mTrainingInfosLayout = finder.castView(view, R.id.training_pictos_layout, "field 'mTrainingInfosLayout'");
    // view still holds the optional info layout here; when it is absent no listener is set and
    // onInfosClick is never reached.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onInfosClick(
          );
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    // Clears field references only; the click listeners set in bind stay on the views.
    target.mTitle = null;
    target.mTrainingImage = null;
    target.mDuration = null;
    target.mRightArrow = null;
    target.mTrainingInfosLayout = null;
  }
}
