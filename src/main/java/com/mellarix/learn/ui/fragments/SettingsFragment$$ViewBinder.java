/*
 * Generated ButterKnife binder that fills SettingsFragment's view fields from a layout and clears
 * them again. bind looks up each id in the given source, casts it to the field's type and stores
 * it on the target; it also wires the logout button's click to target.onLogoutClick. unbind only
 * nulls the same ten fields, so bind must run again before the fragment touches its views.
 */
package com.mellarix.learn.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellarix.learn.R;

public class SettingsFragment$$ViewBinder<T extends com.mellarix.learn.ui.fragments.SettingsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from source, and the quoted field text is used only
   * in that error message. A layout missing any of these ids fails here rather than leaving a null
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profile_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.profile_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.profile_firstname, "field 'mFirstName'");
    target.mFirstName = finder.castView(view, R.id.profile_firstname, "field 'mFirstName'");
    view = finder.findRequiredView(source, R.id.profile_lastname, "field 'mLastName'");
    target.mLastName = finder.castView(view, R.id.profile_lastname, "field 'mLastName'");
    view = finder.findRequiredView(source, R.id.profile_email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.profile_email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.profile_last_connection, "field 'mLastConnection'");
    target.mLastConnection = finder.castView(view, R.id.profile_last_connection, "field 'mLastConnection'");
    view = finder.findRequiredView(source, R.id.profile_url, "field 'mProfileUrl'");
    target.mProfileUrl = finder.castView(view, R.id.profile_url, "field 'mProfileUrl'");
    view = finder.findRequiredView(source, R.id.profile_picture, "field 'mPicture'");
    target.mPicture = finder.castView(view, R.id.profile_picture, "field 'mPicture'");
    view = finder.findRequiredView(source, R.id.profile_show_mobile_content, "field 'mShowMobileContentOnly'");
    target.mShowMobileContentOnly = finder.castView(view, R.id.profile_show_mobile_content, "field 'mShowMobileContentOnly'");
    view = finder.findRequiredView(source, R.id.profile_logout, "field 'mLogout' and method 'onLogoutClick'");
    target.mLogout = finder.castView(view, R.id.profile_logout, "field 'mLogout'");
    // The listener is attached to the logout view found just above, reusing the same lookup.
    // DebouncingOnClickListener drops repeated taps until it re-enables, so a quick double tap
    // does not run the logout teardown twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onLogoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_version_number, "field 'mVersionNumber'");
    target.mVersionNumber = finder.castView(view, R.id.profile_version_number, "field 'mVersionNumber'");
  }

  /**
   * The click listener set in bind is left on the view; only the fragment's references are
   * dropped.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mFirstName = null;
    target.mLastName = null;
    target.mEmail = null;
    target.mLastConnection = null;
    target.mProfileUrl = null;
    target.mPicture = null;
    target.mShowMobileContentOnly = null;
    target.mLogout = null;
    target.mVersionNumber = null;
  }
}
