/*
 * Binds the single button of ShowMoreCommentsView, failing with the field description when the
 * layout lacks it, and clears the field again on unbind.
 */
package com.mellarix.learn.ui.views;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.mellarix.learn.R;

public class ShowMoreCommentsView$$ViewBinder<T extends com.mellarix.learn.ui.views.ShowMoreCommentsView> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.show_more_comments, "field 'mShowMoreComments'");
    target.mShowMoreComments = finder.castView(view, R.id.show_more_comments, "field 'mShowMoreComments'");
  }

  @Override public void unbind(T target) {
    target.mShowMoreComments = null;
  }

}
