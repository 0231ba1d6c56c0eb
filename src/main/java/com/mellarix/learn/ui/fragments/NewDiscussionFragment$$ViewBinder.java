/*
 * Wires a NewDiscussionFragment to its inflated layout. bind looks up six views by id, stores them
 * in the fragment's package-visible fields and routes clicks on the add action view to
 * addDiscussionClick. unbind clears the same six fields so the fragment keeps no views once its
 * layout is gone. The fragment calls ButterKnife.bind in onCreateView, before any of these fields
 * are read.
 */
package com.mellarix.learn.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellarix.learn.R;
import com.mellarix.learn.ui.views.AddDiscussionActionView;

public class NewDiscussionFragment$$ViewBinder<T extends NewDiscussionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, so a layout missing any of these
    // views fails at bind time instead of leaving a null field; the quoted text only names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.add_discussion_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.add_discussion_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.discussion_title_input, "field 'mTitleInput'");
    target.mTitleInput = finder.castView(view, R.id.discussion_title_input, "field 'mTitleInput'");
    view = finder.findRequiredView(source, R.id.discussion_title, "field 'mDiscussionTitle'");
    target.mDiscussionTitle = finder.castView(view, R.id.discussion_title, "field 'mDiscussionTitle'");
    view = finder.findRequiredView(source, R.id.description_title, "field 'mDescriptionTitle'");
    target.mDescriptionTitle = finder.castView(view, R.id.description_title, "field 'mDescriptionTitle'");
    view = finder.findRequiredView(source, R.id.discussion_comment_input, "field 'mCommentInput'");
    target.mCommentInput = finder.castView(view, R.id.discussion_comment_input, "field 'mCommentInput'");
    view = finder.findRequiredView(source, R.id.add_discussion_action, "field 'mAddDiscussion' and method 'addDiscussionClick'");
    target.mAddDiscussion = finder.castView(view, R.id.add_discussion_action, "field 'mAddDiscussion'");
    // The debouncing listener ignores clicks that follow one it has just handled, so a quick
    // double tap is not handled twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addDiscussionClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mTitleInput = null;
    target.mDiscussionTitle = null;
    target.mDescriptionTitle = null;
    target.mCommentInput = null;
    target.mAddDiscussion = null;
  }
}
