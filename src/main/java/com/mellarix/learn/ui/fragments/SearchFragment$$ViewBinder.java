/*
 * Copies the seven search popup views, found by id under a source view, into the matching fields
 * of a SearchFragment, and clears them again on unbind. ButterKnife.bind(this, mLayout) in
 * SearchFragment.init drives bind, so the fields can only be used after that call.
 */
package com.mellarix.learn.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.mellarix.learn.R;

public class SearchFragment$$ViewBinder<T extends com.mellarix.learn.ui.fragments.SearchFragment>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, which throws if the id is absent from the
   * layout. castView then checks the view against the field's type, and the quoted field name only
   * appears in those error messages. Each field is set on its own, so the order of the lookups
   * does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_container, "field 'mSearchLayout'");
    target.mSearchLayout = finder.castView(view, R.id.search_container, "field 'mSearchLayout'");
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
    view = finder.findRequiredView(source, R.id.search_button, "field 'mSearchButton'");
    target.mSearchButton = finder.castView(view, R.id.search_button, "field 'mSearchButton'");
  }

  /**
   * Every bound field goes back to null, so the fragment no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.mSearchLayout = null;
    target.mQueryInput = null;
    target.mDurationQueriesGroup = null;
    target.mTypeQueriesGroup = null;
    target.mSortQueriesGroup = null;
    target.mLastQueriesGroup = null;
    target.mSearchButton = null;
  }
}
