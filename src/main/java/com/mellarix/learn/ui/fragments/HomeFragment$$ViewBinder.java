/*
 * Connects the fragment's view fields to the views in an inflated hierarchy and later clears them.
 * bind looks up each id in the source and casts the result to the field's type. It uses the
 * optional lookup, so an id absent from the layout leaves its field null instead of failing.
 * unbind sets the same eighteen fields back to null, so the fragment holds no references to a
 * discarded view tree. Every field assigned in bind has a matching line in unbind, and the two
 * lists must grow or shrink together.
 */
package com.mellarix.learn.ui.fragments;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mellarix.learn.R;
import com.mellarix.learn.ui.views.HomeHeaderView;

public class HomeFragment$$ViewBinder<T extends com.mellarix.learn.ui.fragments.HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Uses the same view variable for every lookup. Each pair of lines finds a view by id, then
   * casts it and stores it in one field. The description string is used only in the error that
   * ButterKnife raises when the found view is not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView with a null description returns null when the id is missing, matching the
    // fragment's @Nullable annotations. The fragment null-checks these fields because a given
    // layout may lack some of these views.
    view = finder.findOptionalView(source, R.id.trainings_header, null);
    target.mTrainingsHeader = finder.castView(view, R.id.trainings_header, "field 'mTrainingsHeader'");
    view = finder.findOptionalView(source, R.id.explore_header, null);
    // The explore_header id is stored in mChannelsHeader. The fragment refers to this view by the
    // field name.
    target.mChannelsHeader = finder.castView(view, R.id.explore_header, "field 'mChannelsHeader'");
    view = finder.findOptionalView(source, R.id.upcoming_header, null);
    target.mUpcomingHeader = finder.castView(view, R.id.upcoming_header, "field 'mUpcomingHeader'");
    view = finder.findOptionalView(source, R.id.top_sessions_header, null);
    target.mTopSessionHeader = finder.castView(view, R.id.top_sessions_header, "field 'mTopSessionHeader'");
    view = finder.findOptionalView(source, R.id.rated_header, null);
    target.mRatedHeader = finder.castView(view, R.id.rated_header, "field 'mRatedHeader'");
    view = finder.findOptionalView(source, R.id.trainings_list, null);
    target.mTrainingsList = finder.castView(view, R.id.trainings_list, "field 'mTrainingsList'");
    view = finder.findOptionalView(source, R.id.channels_list, null);
    target.mChannelsList = finder.castView(view, R.id.channels_list, "field 'mChannelsList'");
    view = finder.findOptionalView(source, R.id.upcoming_list, null);
    target.mUpcomingList = finder.castView(view, R.id.upcoming_list, "field 'mUpcomingList'");
    view = finder.findOptionalView(source, R.id.top_sessions_list, null);
    target.mTopSessionList = finder.castView(view, R.id.top_sessions_list, "field 'mTopSessionList'");
    view = finder.findOptionalView(source, R.id.rated_list, null);
    target.mRatedList = finder.castView(view, R.id.rated_list, "field 'mRatedList'");
    view = finder.findOptionalView(source, R.id.placeholder, null);
    target.mPlaceHolder = finder.castView(view, R.id.placeholder, "field 'mPlaceHolder'");
    view = finder.findOptionalView(source, R.id.home_scrollview, null);
    target.mScrollView = finder.castView(view, R.id.home_scrollview, "field 'mScrollView'");
    view = finder.findOptionalView(source, R.id.home_tab_layout, null);
    target.mTabLayout = finder.castView(view, R.id.home_tab_layout, "field 'mTabLayout'");
    view = finder.findOptionalView(source, R.id.home_title, null);
    target.mTitle = finder.castView(view, R.id.home_title, "field 'mTitle'");
    view = finder.findOptionalView(source, R.id.home_subtitle, null);
    target.mSubtitle = finder.castView(view, R.id.home_subtitle, "field 'mSubtitle'");
    // The last three lookups are the single list, placeholder layout and placeholder text that the
    // fragment uses on phones.
    view = finder.findOptionalView(source, R.id.home_phone_list, null);
    target.mPhoneList = finder.castView(view, R.id.home_phone_list, "field 'mPhoneList'");
    view = finder.findOptionalView(source, R.id.home_phone_placeholder, null);
    target.mPlaceholderLayout = finder.castView(view, R.id.home_phone_placeholder, "field 'mPlaceholderLayout'");
    view = finder.findOptionalView(source, R.id.home_phone_placeholder_textview, null);
    target.mHomePhonePlaceholderTextView = finder.castView(view, R.id.home_phone_placeholder_textview, "field 'mHomePhonePlaceholderTextView'");
  }

  /**
   * Called when the view is torn down. After this, every bound field is null until the next bind.
   */
  @Override public void unbind(T target) {
    target.mTrainingsHeader = null;
    target.mChannelsHeader = null;
    target.mUpcomingHeader = null;
    target.mTopSessionHeader = null;
    target.mRatedHeader = null;
    target.mTrainingsList = null;
    target.mChannelsList = null;
    target.mUpcomingList = null;
    target.mTopSessionList = null;
    target.mRatedList = null;
    target.mPlaceHolder = null;
    target.mScrollView = null;
    target.mTabLayout = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mPhoneList = null;
    target.mPlaceholderLayout = null;
    target.mHomePhonePlaceholderTextView = null;
  }
}
