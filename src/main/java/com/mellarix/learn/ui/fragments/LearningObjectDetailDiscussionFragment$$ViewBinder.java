/*
 * Wires the six view fields of LearningObjectDetailDiscussionFragment to views in an inflated
 * layout and clears them again. bind looks up each view by its resource id through the Finder,
 * converts it to the field's declared type and stores it on the target. unbind sets the same
 * fields back to null. The fragment's ButterKnife.bind call in onCreateView reaches this binder,
 * so the fields hold views only from that point until unbind.
 */
package com.mellarix.learn.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.mellarix.learn.R;

// Generated code from Butter Knife. Do not modify!
public class LearningObjectDetailDiscussionFragment$$ViewBinder<T extends com.mellarix.learn.ui.fragments.LearningObjectDetailDiscussionFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls handles one field: findRequiredView fails, naming the quoted field, when
   * source has no view with that id, and castView then converts the plain View to the field's
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lo_detail_content_title, "field 'mContentTitle'");
    target.mContentTitle = finder.castView(view, R.id.lo_detail_content_title, "field 'mContentTitle'");
    view = finder.findRequiredView(source, R.id.lo_detail_content_subtitle, "field 'mSubtitle'");
    target.mSubtitle = finder.castView(view, R.id.lo_detail_content_subtitle, "field 'mSubtitle'");
    view = finder.findRequiredView(source, R.id.lo_detail_new_comment_view, "field 'mNewCommentView'");
    target.mNewCommentView = finder.castView(view, R.id.lo_detail_new_comment_view, "field 'mNewCommentView'");
    view = finder.findRequiredView(source, R.id.lo_detail_comment_recycler_view, "field 'mCommentsList'");
    target.mCommentsList = finder.castView(view, R.id.lo_detail_comment_recycler_view, "field 'mCommentsList'");
    view = finder.findRequiredView(source, R.id.lo_detail_comment_discussions_placeholder, "field 'mPlaceholderImage'");
    target.mPlaceholderImage = finder.castView(view, R.id.lo_detail_comment_discussions_placeholder, "field 'mPlaceholderImage'");
    view = finder.findRequiredView(source, R.id.lo_detail_comment_discussions_placeholder_text, "field 'mPlaceholderText'");
    target.mPlaceholderText = finder.castView(view, R.id.lo_detail_comment_discussions_placeholder_text, "field 'mPlaceholderText'");
  }

  /**
   * Clears exactly the fields bind set, so the target stops referencing the old view hierarchy;
   * they must be bound again before use.
   */
  @Override public void unbind(T target) {
    target.mContentTitle = null;
    target.mSubtitle = null;
    target.mNewCommentView = null;
    target.mCommentsList = null;
    target.mPlaceholderImage = null;
    target.mPlaceholderText = null;
  }
}
