/*
 * Binds LoginFragment's views and click handlers. bind looks up each id as optional, casts it into
 * the fragment's field, and wraps the three click targets in debouncing listeners that call the
 * fragment's handlers. unbind drops the three field references.
 */
package com.mellarix.learn.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellarix.learn.R;

public class LoginFragment$$ViewBinder<T extends com.mellarix.learn.ui.fragments.LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // An optional lookup returns null for an id the inflated layout lacks, so these fields may be
    // null rather than the bind failing.
    view = finder.findOptionalView(source, R.id.login_code, null);
    target.mCodeET = finder.castView(view, R.id.login_code, "field 'mCodeET'");
    view = finder.findOptionalView(source, R.id.loading_progress, null);
    target.mProgressSpinner = finder.castView(view, R.id.loading_progress, "field 'mProgressSpinner'");
    view = finder.findOptionalView(source, R.id.login_connect, null);
    target.mLoginButton = finder.castView(view, R.id.login_connect, "field 'mLoginButton'");
    // The view here is the connect button; the listener is attached only when that id exists in
    // the layout.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onConnectClick();
        }
      });
    }
    // These two views have no field, so only their listeners are attached, again only when found.
    view = finder.findOptionalView(source, R.id.login_where_is_code, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onWhereIsMyCodeClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.login_code_clear, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCodeClearClick();
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners stay on the views, which are discarded with the
    // fragment's view.
    target.mCodeET = null;
    target.mProgressSpinner = null;
    target.mLoginButton = null;
  }
}
