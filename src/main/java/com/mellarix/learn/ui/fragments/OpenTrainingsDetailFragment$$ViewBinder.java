/*
 * Connects the fragment's view fields to views found by id in its inflated layout, then clears
 * them again. bind looks up each id in turn. mTitle and mProgressSpinner use a required lookup,
 * and every other field uses an optional one, so a layout that lacks some of those ids still
 * binds. unbind sets all 31 fields back to null, so code that runs after it must not rely on them.
 */
package com.mellarix.learn.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.mellarix.learn.R;

public class OpenTrainingsDetailFragment$$ViewBinder<T extends com.mellarix.learn.ui.fragments.OpenTrainingsDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches, and ButterKnife.bind(this, layout) in the fragment
   * passes its inflated layout. The field description strings appear only in error messages. Each
   * lookup is paired with castView, which checks that the view can be assigned to the field's
   * declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // An optional lookup returns null when the layout has no view with this id. Casting null keeps
    // the field null, which is why the fragment checks these fields before using them.
    view = finder.findOptionalView(source, R.id.tab_layout, null);
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findOptionalView(source, R.id.scrollView, null);
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findOptionalView(source, R.id.right_arrow_discussion_tablet, null);
    target.mRightArrowTablet = finder.castView(view, R.id.right_arrow_discussion_tablet, "field 'mRightArrowTablet'");
    view = finder.findOptionalView(source, R.id.show_discussions_layout_tablet, null);
    target.mShowDiscussionsTablet = finder.castView(view, R.id.show_discussions_layout_tablet, "field 'mShowDiscussionsTablet'");
    view = finder.findOptionalView(source, R.id.show_discussions, null);
    target.mShowDiscussions = finder.castView(view, R.id.show_discussions, "field 'mShowDiscussions'");
    // A required lookup fails with an exception naming mTitle if the id is missing. The fragment
    // sets the title's color and text without a null check, so this view must be present.
    view = finder.findRequiredView(source, R.id.explore_detail_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.explore_detail_title, "field 'mTitle'");
    view = finder.findOptionalView(source, R.id.header_view, null);
    target.mHeaderView = finder.castView(view, R.id.header_view, "field 'mHeaderView'");
    view = finder.findOptionalView(source, R.id.weekly_content, null);
    target.mWeeklyContentHeader = finder.castView(view, R.id.weekly_content, "field 'mWeeklyContentHeader'");
    view = finder.findOptionalView(source, R.id.highlighted_content, null);
    target.mHighlightedContentHeader = finder.castView(view, R.id.highlighted_content, "field 'mHighlightedContentHeader'");
    view = finder.findOptionalView(source, R.id.read_content, null);
    target.mReadContentHeader = finder.castView(view, R.id.read_content, "field 'mReadContentHeader'");
    view = finder.findOptionalView(source, R.id.see_content, null);
    target.mSeeContentHeader = finder.castView(view, R.id.see_content, "field 'mSeeContentHeader'");
    view = finder.findOptionalView(source, R.id.listen_content, null);
    target.mListenContentHeader = finder.castView(view, R.id.listen_content, "field 'mListenContentHeader'");
    view = finder.findOptionalView(source, R.id.interactive_content, null);
    target.mInteractiveContentHeader = finder.castView(view, R.id.interactive_content, "field 'mInteractiveContentHeader'");
    view = finder.findOptionalView(source, R.id.finished_content, null);
    target.mFinishedContentHeader = finder.castView(view, R.id.finished_content, "field 'mFinishedContentHeader'");
    // mPhoneList and mHeaderView are bound the same optional way as the tablet lists. Which of
    // them end up non-null decides which code paths in the fragment do anything.
    view = finder.findOptionalView(source, R.id.phone_list, null);
    target.mPhoneList = finder.castView(view, R.id.phone_list, "field 'mPhoneList'");
    view = finder.findOptionalView(source, R.id.weekly_list, null);
    target.mWeeklyList = finder.castView(view, R.id.weekly_list, "field 'mWeeklyList'");
    view = finder.findOptionalView(source, R.id.highlighted_list, null);
    target.mHighlightedList = finder.castView(view, R.id.highlighted_list, "field 'mHighlightedList'");
    view = finder.findOptionalView(source, R.id.read_list, null);
    target.mReadList = finder.castView(view, R.id.read_list, "field 'mReadList'");
    view = finder.findOptionalView(source, R.id.see_list, null);
    target.mSeeList = finder.castView(view, R.id.see_list, "field 'mSeeList'");
    view = finder.findOptionalView(source, R.id.listen_list, null);
    target.mListenList = finder.castView(view, R.id.listen_list, "field 'mListenList'");
    view = finder.findOptionalView(source, R.id.interactive_list, null);
    target.mInteractiveList = finder.castView(view, R.id.interactive_list, "field 'mInteractiveList'");
    view = finder.findOptionalView(source, R.id.finished_list, null);
    target.mFinishedList = finder.castView(view, R.id.finished_list, "field 'mFinishedList'");
    view = finder.findOptionalView(source, R.id.placeholder, null);
    target.mPlaceholder = finder.castView(view, R.id.placeholder, "field 'mPlaceholder'");
    // This is the second required lookup. refreshUI tints and hides the spinner without checking
    // for null, so every layout variant must contain this id.
    view = finder.findRequiredView(source, R.id.loading_progress, "field 'mProgressSpinner'");
    target.mProgressSpinner = finder.castView(view, R.id.loading_progress, "field 'mProgressSpinner'");
    view = finder.findOptionalView(source, R.id.placeholder_weekly_list, null);
    target.mPlaceholderWeeklyList = finder.castView(view, R.id.placeholder_weekly_list, "field 'mPlaceholderWeeklyList'");
    view = finder.findOptionalView(source, R.id.placeholder_highlighted_list, null);
    target.mPlaceholderHighlightedList = finder.castView(view, R.id.placeholder_highlighted_list, "field 'mPlaceholderHighlightedList'");
    view = finder.findOptionalView(source, R.id.placeholder_read_list, null);
    target.mPlaceholderReadList = finder.castView(view, R.id.placeholder_read_list, "field 'mPlaceholderReadList'");
    view = finder.findOptionalView(source, R.id.placeholder_see_list, null);
    target.mPlaceholderSeeList = finder.castView(view, R.id.placeholder_see_list, "field 'mPlaceholderSeeList'");
    view = finder.findOptionalView(source, R.id.placeholder_listen_list, null);
    target.mPlaceholderListenList = finder.castView(view, R.id.placeholder_listen_list, "field 'mPlaceholderListenList'");
    view = finder.findOptionalView(source, R.id.placeholder_interactive_list, null);
    target.mPlaceholderInteractiveList = finder.castView(view, R.id.placeholder_interactive_list, "field 'mPlaceholderInteractiveList'");
    view = finder.findOptionalView(source, R.id.placeholder_finished_list, null);
    target.mPlaceholderFinishedList = finder.castView(view, R.id.placeholder_finished_list, "field 'mPlaceholderFinishedList'");
  }

  /**
   * All 31 fields are cleared, including the two required ones. After this call the fragment must
   * not touch its views until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mScrollView = null;
    target.mRightArrowTablet = null;
    target.mShowDiscussionsTablet = null;
    target.mShowDiscussions = null;
    target.mTitle = null;
    target.mHeaderView = null;
    target.mWeeklyContentHeader = null;
    target.mHighlightedContentHeader = null;
    target.mReadContentHeader = null;
    target.mSeeContentHeader = null;
    target.mListenContentHeader = null;
    target.mInteractiveContentHeader = null;
    target.mFinishedContentHeader = null;
    target.mPhoneList = null;
    target.mWeeklyList = null;
    target.mHighlightedList = null;
    target.mReadList = null;
    target.mSeeList = null;
    target.mListenList = null;
    target.mInteractiveList = null;
    target.mFinishedList = null;
    target.mPlaceholder = null;
    target.mProgressSpinner = null;
    target.mPlaceholderWeeklyList = null;
    target.mPlaceholderHighlightedList = null;
    target.mPlaceholderReadList = null;
    target.mPlaceholderSeeList = null;
    target.mPlaceholderListenList = null;
    target.mPlaceholderInteractiveList = null;
    target.mPlaceholderFinishedList = null;
  }
}
