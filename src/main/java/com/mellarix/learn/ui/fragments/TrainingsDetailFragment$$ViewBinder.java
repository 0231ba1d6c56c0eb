/*
 * Connects the fragment's fields to views in its inflated layout and later disconnects them. bind
 * looks up each id in the root view, casts it to the field's type and assigns it; unbind sets the
 * same fields back to null. Most lookups are optional, so a layout lacking that id leaves the
 * field null, and the fragment null-checks each such field before use. Only the title, the
 * upcoming-content header and the loading spinner are required.
 */
package com.mellarix.learn.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.mellarix.learn.R;

public class TrainingsDetailFragment$$ViewBinder<T extends com.mellarix.learn.ui.fragments.TrainingsDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Called through ButterKnife.bind with the root view as source; the quoted field names only
   * label errors raised by the lookup or the cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // An optional lookup yields null for a missing id, and the cast passes that null through
    // unchanged.
    view = finder.findOptionalView(source, R.id.right_arrow_discussion_tablet, null);
    target.mRightArrowTablet = finder.castView(view, R.id.right_arrow_discussion_tablet, "field 'mRightArrowTablet'");
    view = finder.findOptionalView(source, R.id.show_discussions_layout_tablet, null);
    target.mShowDiscussionsTablet = finder.castView(view, R.id.show_discussions_layout_tablet, "field 'mShowDiscussionsTablet'");
    view = finder.findOptionalView(source, R.id.show_discussions, null);
    target.mShowDiscussions = finder.castView(view, R.id.show_discussions, "field 'mShowDiscussions'");
    // A required lookup throws, naming the field, when the id is missing; refreshUI uses mTitle,
    // mUpcomingContentHeader and mProgressSpinner without null checks, so these three must exist.
    view = finder.findRequiredView(source, R.id.my_training_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.my_training_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.upcoming_content, "field 'mUpcomingContentHeader'");
    target.mUpcomingContentHeader = finder.castView(view, R.id.upcoming_content, "field 'mUpcomingContentHeader'");
    view = finder.findOptionalView(source, R.id.training_list_placeholder, null);
    target.mPlaceholder = finder.castView(view, R.id.training_list_placeholder, "field 'mPlaceholder'");
    view = finder.findOptionalView(source, R.id.watched_training_list_placeholder, null);
    target.mWatchedPlaceholder = finder.castView(view, R.id.watched_training_list_placeholder, "field 'mWatchedPlaceholder'");
    view = finder.findOptionalView(source, R.id.most_watched_content, null);
    target.mMostWatchedContentHeader = finder.castView(view, R.id.most_watched_content, "field 'mMostWatchedContentHeader'");
    view = finder.findOptionalView(source, R.id.upcoming_trainings_list, null);
    target.mNotCompletedList = finder.castView(view, R.id.upcoming_trainings_list, "field 'mNotCompletedList'");
    view = finder.findOptionalView(source, R.id.watched_trainings_list, null);
    target.mCompletedList = finder.castView(view, R.id.watched_trainings_list, "field 'mCompletedList'");
    view = finder.findOptionalView(source, R.id.training_detail_tab_layout, null);
    target.mTabLayout = finder.castView(view, R.id.training_detail_tab_layout, "field 'mTabLayout'");
    // The single vertical list whose adapter changeDataInPhoneList swaps between the two
    // categories when a tab is selected.
    view = finder.findOptionalView(source, R.id.training_detail_single_list, null);
    target.mPhoneList = finder.castView(view, R.id.training_detail_single_list, "field 'mPhoneList'");
    view = finder.findOptionalView(source, R.id.training_detail_placeholder, null);
    target.mPhonePlaceholder = finder.castView(view, R.id.training_detail_placeholder, "field 'mPhonePlaceholder'");
    view = finder.findOptionalView(source, R.id.training_detail_placeholder_textView, null);
    target.mPlaceholderTextView = finder.castView(view, R.id.training_detail_placeholder_textView, "field 'mPlaceholderTextView'");
    view = finder.findRequiredView(source, R.id.loading_progress, "field 'mProgressSpinner'");
    target.mProgressSpinner = finder.castView(view, R.id.loading_progress, "field 'mProgressSpinner'");
  }

  /**
   * Clears all fifteen fields bound above so the fragment keeps no references to the old view
   * hierarchy.
   */
  @Override public void unbind(T target) {
    target.mRightArrowTablet = null;
    target.mShowDiscussionsTablet = null;
    target.mShowDiscussions = null;
    target.mTitle = null;
    target.mUpcomingContentHeader = null;
    target.mPlaceholder = null;
    target.mWatchedPlaceholder = null;
    target.mMostWatchedContentHeader = null;
    target.mNotCompletedList = null;
    target.mCompletedList = null;
    target.mTabLayout = null;
    target.mPhoneList = null;
    target.mPhonePlaceholder = null;
    target.mPlaceholderTextView = null;
    target.mProgressSpinner = null;
  }
}
