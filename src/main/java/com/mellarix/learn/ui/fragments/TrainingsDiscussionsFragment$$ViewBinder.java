/*
 * Binds the discussions fragment's views from a layout source into its fields, and points both
 * create-discussion buttons at the same click handler. unbind nulls the same six fields. The
 * finder fails the bind when any of the four required views is missing. The two create buttons are
 * looked up as optional, so a layout may hold either, both or neither, and a listener goes only on
 * those found.
 */
package com.mellarix.learn.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellarix.learn.R;

public class TrainingsDiscussionsFragment$$ViewBinder<T extends com.mellarix.learn.ui.fragments.TrainingsDiscussionsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.trainings_discussions_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.trainings_discussions_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.trainings_discussions_list, "field 'mDiscussionsList'");
    target.mDiscussionsList = finder.castView(view, R.id.trainings_discussions_list, "field 'mDiscussionsList'");
    view = finder.findRequiredView(source, R.id.training_discussions_placeholder, "field 'mPlaceholderImage'");
    target.mPlaceholderImage = finder.castView(view, R.id.training_discussions_placeholder, "field 'mPlaceholderImage'");
    view = finder.findRequiredView(source, R.id.training_discussions_placeholder_text, "field 'mPlaceholderText'");
    target.mPlaceholderText = finder.castView(view, R.id.training_discussions_placeholder_text, "field 'mPlaceholderText'");
    // findOptionalView yields null when the id is absent from this layout, which leaves
    // mCreateDiscussion null and skips the listener below.
    view = finder.findOptionalView(source, R.id.trainings_create_discussion, null);
    target.mCreateDiscussion = finder.castView(view, R.id.trainings_create_discussion, "field 'mCreateDiscussion'");
    if (view != null) {
      // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
      // open the add-discussion screen twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.createDiscussionClicked();
        }
      });
    }
    // The phone variant is bound the same way and calls the same fragment method, so either button
    // leads to one action.
    view = finder.findOptionalView(source, R.id.trainings_create_discussion_phone, null);
    target.mCreateDiscussionPhone = finder.castView(view, R.id.trainings_create_discussion_phone, "field 'mCreateDiscussionPhone'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.createDiscussionClicked();
        }
      });
    }
  }

  /**
   * Clears every field bind set, so the fragment holds no views once its view is gone. The click
   * listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mDiscussionsList = null;
    target.mPlaceholderImage = null;
    target.mPlaceholderText = null;
    target.mCreateDiscussion = null;
    target.mCreateDiscussionPhone = null;
  }
}
