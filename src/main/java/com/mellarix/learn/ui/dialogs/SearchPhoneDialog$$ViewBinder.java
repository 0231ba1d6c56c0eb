/*
 * Connects SearchPhoneDialog's view fields to the inflated layout and wires its cancel button.
 * bind looks up each required view by id in source, casts it to the field's type and stores it on
 * the target; the cancel button also gets a click listener that calls onCancelTouch. unbind clears
 * the same eight fields.
 */
package com.mellarix.learn.ui.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellarix.learn.R;

public class SearchPhoneDialog$$ViewBinder<T extends com.mellarix.learn.ui.dialogs.SearchPhoneDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when the id is absent, and the quoted description names the
    // field in that message.
    view = finder.findRequiredView(source, R.id.search_header_layout, "field 'mHeaderLayout'");
    target.mHeaderLayout = finder.castView(view, R.id.search_header_layout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.search_query_input, "field 'mQueryInput'");
    target.mQueryInput = finder.castView(view, R.id.search_query_input, "field 'mQueryInput'");
    view = finder.findRequiredView(source, R.id.search_query_duration_group, "field 'mDurationQueriesGroup'");
    target.mDurationQueriesGroup = finder.castView(view, R.id.search_query_duration_group, "field 'mDurationQueriesGroup'");
    view = finder.findRequiredView(source, R.id.search_query_type_group, "field 'mTypeQueriesGroup'");
    target.mTypeQueriesGroup = finder.castView(view, R.id.search_query_type_group, "field 'mTypeQueriesGroup'");
    view = finder.findRequiredView(source, R.id.search_query_sort_group, "field 'mSortQueriesGroup'");
    target.mSortQueriesGroup = finder.castView(view, R.id.search_query_sort_group, "field 'mSortQueriesGroup'");
    view = finder.findRequiredView(source, R.id.search_query_last_query_group, "field 'mLastQueriesGroup'");
    target.mLastQueriesGroup = finder.castView(view, R.id.search_query_last_query_group, "field 'mLastQueriesGroup'");
    // The same found view is both cast into mCancelButton and given the click listener, so the
    // field and the handler share one widget.
    view = finder.findRequiredView(source, R.id.search_cancel, "field 'mCancelButton' and method 'onCancelTouch'");
    target.mCancelButton = finder.castView(view, R.id.search_cancel, "field 'mCancelButton'");
    // DebouncingOnClickListener filters rapid repeated clicks, so one burst of taps reaches
    // onCancelTouch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelTouch();
      }
    });
    view = finder.findRequiredView(source, R.id.search_button, "field 'mSearchButton'");
    target.mSearchButton = finder.castView(view, R.id.search_button, "field 'mSearchButton'");
  }

  /**
   * Dropping the view references lets the fragment outlive its layout without keeping those views
   * alive.
   */
  @Override public void unbind(T target) {
    target.mHeaderLayout = null;
    target.mQueryInput = null;
    target.mDurationQueriesGroup = null;
    target.mTypeQueriesGroup = null;
    target.mSortQueriesGroup = null;
    target.mLastQueriesGroup = null;
    target.mCancelButton = null;
    target.mSearchButton = null;
  }
}
