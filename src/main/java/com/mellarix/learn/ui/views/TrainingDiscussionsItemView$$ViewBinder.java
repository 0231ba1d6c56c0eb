/*
 * Copies the seven views of a discussion row from the inflated layout into the matching fields of
 * TrainingDiscussionsItemView, and clears them again on unbind.
 */
package com.mellarix.learn.ui.views;

import android.view.View;

import butterknife.ButterKnife;

import com.mellarix.learn.R;

public class TrainingDiscussionsItemView$$ViewBinder<T extends TrainingDiscussionsItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required: if the layout lacks an id, findRequiredView fails with an
    // error naming the field from the description string, and castView converts the view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.training_discussions_main_layout, "field 'mMainLayout'");
    target.mMainLayout = finder.castView(view, R.id.training_discussions_main_layout, "field 'mMainLayout'");
    view = finder.findRequiredView(source, R.id.discussion_learner_image, "field 'mLearnerImage'");
    target.mLearnerImage = finder.castView(view, R.id.discussion_learner_image, "field 'mLearnerImage'");
    view = finder.findRequiredView(source, R.id.discussion_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.discussion_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.discussion_creation_date, "field 'mCreationDate'");
    target.mCreationDate = finder.castView(view, R.id.discussion_creation_date, "field 'mCreationDate'");
    view = finder.findRequiredView(source, R.id.discussion_first_comment, "field 'mFirstComment'");
    target.mFirstComment = finder.castView(view, R.id.discussion_first_comment, "field 'mFirstComment'");
    view = finder.findRequiredView(source, R.id.discussion_layout, "field 'mCommentsLayout'");
    target.mCommentsLayout = finder.castView(view, R.id.discussion_layout, "field 'mCommentsLayout'");
    view = finder.findRequiredView(source, R.id.discussion_learner_layout, "field 'mLearnerLayout'");
    target.mLearnerLayout = finder.castView(view, R.id.discussion_learner_layout, "field 'mLearnerLayout'");
  }

  @Override
  public void unbind(T target) {
    // Unbinding nulls every field that bind set, so configure must not run on the item view again
    // until a new bind.
    target.mMainLayout = null;
    target.mLearnerImage = null;
    target.mTitle = null;
    target.mCreationDate = null;
    target.mFirstComment = null;
    target.mCommentsLayout = null;
    target.mLearnerLayout = null;
  }
}
