/*
 * Wires a HomeTrainingItemView to its inflated layout. bind finds five child views by id, casts
 * each one to its field's type and stores it on the target. It also attaches debounced click
 * listeners that call onTitleClick and onItemClick. unbind clears the five fields. Every lookup is
 * required, so bind throws if any id is missing from the layout.
 */
package com.mellarix.learn.ui.views.cells;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellarix.learn.R;
import com.mellarix.learn.ui.views.LoActionImageView;

public class HomeTrainingItemView$$ViewBinder<T extends HomeTrainingItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title is both a field and a click target, so this one lookup feeds the cast and the
    // listener below.
    view = finder.findRequiredView(source, R.id.item_title, "field 'mTitle' and method 'onTitleClick'");
    target.mTitle = finder.castView(view, R.id.item_title, "field 'mTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTitleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.duration_time, "field 'mDuration'");
    target.mDuration = finder.castView(view, R.id.duration_time, "field 'mDuration'");
    view = finder.findRequiredView(source, R.id.right_arrow, "field 'mArrow'");
    target.mArrow = finder.castView(view, R.id.right_arrow, "field 'mArrow'");
    view = finder.findRequiredView(source, R.id.lo_image, "field 'mLoImage'");
    target.mLoImage = finder.castView(view, R.id.lo_image, "field 'mLoImage'");
    view = finder.findRequiredView(source, R.id.lo_detail, "field 'mDetail'");
    target.mDetail = finder.castView(view, R.id.lo_detail, "field 'mDetail'");
    // item_layout is only a click target, so no field is assigned, but a missing id still throws.
    view = finder.findRequiredView(source, R.id.item_layout, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mDuration = null;
    target.mArrow = null;
    target.mLoImage = null;
    target.mDetail = null;
  }
}
