/*
 * Binds the channel cell's title and image, which must exist, and its description and arrow, which
 * may be absent from the layout, and clears all four fields on unbind.
 */
package com.mellarix.learn.ui.views.cells;

import android.view.View;

import butterknife.ButterKnife;

import com.mellarix.learn.R;

public class HomeChannelItemView$$ViewBinder<T extends HomeChannelItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.channel_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.channel_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.channel_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.channel_image, "field 'mImage'");
    // Optional lookups return null when the id is missing, leaving the field null;
    // HomeChannelItemView checks both optional fields before use.
    view = finder.findOptionalView(source, R.id.channel_description, null);
    target.mDescription = finder.castView(view, R.id.channel_description, "field 'mDescription'");
    view = finder.findOptionalView(source, R.id.right_arrow, null);
    target.mArrow = finder.castView(view, R.id.right_arrow, "field 'mArrow'");
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mImage = null;
    target.mDescription = null;
    target.mArrow = null;
  }
}
