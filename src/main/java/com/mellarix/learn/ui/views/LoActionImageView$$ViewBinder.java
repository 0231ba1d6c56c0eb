/*
 * Binds LoActionImageView's image, overlay and progress bar, all required, and wires the overlay's
 * click and long click to the view's handlers; unbind only clears the fields.
 */
package com.mellarix.learn.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellarix.learn.R;

public class LoActionImageView$$ViewBinder<T extends com.mellarix.learn.ui.views.LoActionImageView> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.overlay, "field 'mOverlay', method 'onImageClick', and method 'onImageLongClick'");
    target.mOverlay = finder.castView(view, R.id.overlay, "field 'mOverlay'");
    // DebouncingOnClickListener suppresses a second click arriving in quick succession, so a fast
    // double tap calls onImageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImageClick();
      }
    });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(View p0) {
          // The handler's return value decides whether the long press is consumed.
          return target.onImageLongClick();
        }
      });
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mImage = null;
    target.mOverlay = null;
    target.mProgressBar = null;
  }

}
