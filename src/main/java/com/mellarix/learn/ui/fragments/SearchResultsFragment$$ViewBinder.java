/*
 * Finds the results list, placeholder image and placeholder text as required views and the title
 * as an optional one, and assigns them to a SearchResultsFragment; unbind sets all four back to
 * null.
 */
package com.mellarix.learn.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.mellarix.learn.R;

public class SearchResultsFragment$$ViewBinder<T extends com.mellarix.learn.ui.fragments.SearchResultsFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_results_list, "field 'mResultsList'");
    target.mResultsList = finder.castView(view, R.id.search_results_list, "field 'mResultsList'");
    view = finder.findRequiredView(source, R.id.search_results_placeholder, "field 'mPlaceholder'");
    target.mPlaceholder = finder.castView(view, R.id.search_results_placeholder, "field 'mPlaceholder'");
    view = finder.findRequiredView(source, R.id.search_results_placeholder_text, "field 'mPlaceholderText'");
    target.mPlaceholderText = finder.castView(view, R.id.search_results_placeholder_text, "field 'mPlaceholderText'");
    // findOptionalView returns null when the layout has no title view, which the @Nullable mTitle
    // and its null checks allow for.
    view = finder.findOptionalView(source, R.id.search_results_title, null);
    target.mTitle = finder.castView(view, R.id.search_results_title, "field 'mTitle'");
  }

  @Override public void unbind(T target) {
    target.mResultsList = null;
    target.mPlaceholder = null;
    target.mPlaceholderText = null;
    target.mTitle = null;
  }
}
