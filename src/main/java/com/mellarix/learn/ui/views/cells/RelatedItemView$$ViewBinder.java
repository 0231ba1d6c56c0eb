/*
 * Attaches a RelatedItemView to its inflated layout. bind looks up the child views by id, casts
 * each one to its field's type and assigns it on the target, and unbind nulls all five fields.
 * Four of the lookups are required and throw if the view is absent.
 */
package com.mellarix.learn.ui.views.cells;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mellarix.learn.R;
import com.mellarix.learn.ui.views.LoActionImageView;

public class RelatedItemView$$ViewBinder<T extends RelatedItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.item_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.duration_time, "field 'mDuration'");
    target.mDuration = finder.castView(view, R.id.duration_time, "field 'mDuration'");
    // The arrow lookup is optional, so a layout without right_arrow leaves mArrow null instead of
    // throwing.
    view = finder.findOptionalView(source, R.id.right_arrow, null);
    target.mArrow = finder.castView(view, R.id.right_arrow, "field 'mArrow'");
    view = finder.findRequiredView(source, R.id.lo_image, "field 'mLoImage'");
    target.mLoImage = finder.castView(view, R.id.lo_image, "field 'mLoImage'");
    view = finder.findRequiredView(source, R.id.lo_detail, "field 'mDetail'");
    target.mDetail = finder.castView(view, R.id.lo_detail, "field 'mDetail'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mDuration = null;
    target.mArrow = null;
    target.mLoImage = null;
    target.mDetail = null;
  }
}
