/*
 * Binds the activity's main container, modal container and toolbar by view id into its fields, and
 * clears those fields again on unbind.
 */
package com.mellarix.learn.ui.activities;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.mellarix.learn.R;
import com.mellarix.learn.ui.views.ToolbarView;

public class BaseMainActivity$$ViewBinder<T extends BaseMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each quoted field name is the description reported if the required view is absent or has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.main_container, "field 'mMainContainerLayout'");
    target.mMainContainerLayout = finder.castView(view, R.id.main_container, "field 'mMainContainerLayout'");
    view = finder.findRequiredView(source, R.id.modal_container, "field 'mModalContainerLayout'");
    target.mModalContainerLayout = finder.castView(view, R.id.modal_container, "field 'mModalContainerLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  /**
   * Nulling the fields drops the activity's references to the views once unbound.
   */
  @Override public void unbind(T target) {
    target.mMainContainerLayout = null;
    target.mModalContainerLayout = null;
    target.mToolbar = null;
  }
}
