/*
 * Binds ToolbarView's menu button, search button, title and logo, and wires clicks on the two
 * buttons to the view's handlers. Only the search button is required; the others may be missing
 * from the layout and are then left null.
 */
package com.mellarix.learn.ui.views;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellarix.learn.R;

public class ToolbarView$$ViewBinder<T extends com.mellarix.learn.ui.views.ToolbarView> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.toolbar_menu, null);
    target.mMenu = finder.castView(view, R.id.toolbar_menu, "field 'mMenu'");
    // The click listener is attached only when the optional menu button exists.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onMenuClick();
        }
      });
    }
    view = finder.findRequiredView(source, R.id.toolbar_search, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.toolbar_search, "field 'mSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed through so the tablet search popup can anchor to it.
        target.onSearchClick(p0);
      }
    });
    view = finder.findOptionalView(source, R.id.toolbar_title, null);
    target.mTitle = finder.castView(view, R.id.toolbar_title, "field 'mTitle'");
    view = finder.findOptionalView(source, R.id.toolbar_logo, null);
    target.mLogo = finder.castView(view, R.id.toolbar_logo, "field 'mLogo'");
  }

  @Override public void unbind(T target) {
    target.mMenu = null;
    target.mSearch = null;
    target.mTitle = null;
    target.mLogo = null;
  }

}
