/*
 * Binds the views of an inflated detail layout into the fields of a LearningObjectDetailFragment,
 * and clears them again. bind looks up each id through the finder. The description view, the
 * player layout and the portrait linked container are required. The tab layout, session title,
 * placeholder and landscape container are looked up as optional, so those fields may stay null
 * when a layout variant lacks them. unbind sets all seven fields back to null.
 */
package com.mellarix.learn.ui.fragments;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mellarix.learn.R;
import com.mellarix.learn.ui.views.LearningObjectDescriptionView;
import com.mellarix.learn.ui.views.LoActionImageView;

public class LearningObjectDetailFragment$$ViewBinder<T extends LearningObjectDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup that finds no view fails, and the quoted field name goes into the error
    // text.
    view = finder.findRequiredView(source, R.id.lo_description_view, "field 'mDescriptionView'");
    target.mDescriptionView = finder.castView(view, R.id.lo_description_view, "field 'mDescriptionView'");
    view = finder.findOptionalView(source, R.id.lo_tab_layout, null);
    target.mTabLayout = finder.castView(view, R.id.lo_tab_layout, "field 'mTabLayout'");
    view = finder.findOptionalView(source, R.id.lo_session_title, null);
    target.mSessionTextView = finder.castView(view, R.id.lo_session_title, "field 'mSessionTextView'");
    view = finder.findOptionalView(source, R.id.lo_player_placeholder, null);
    target.mPlaceholderPlayer = finder.castView(view, R.id.lo_player_placeholder, "field 'mPlaceholderPlayer'");
    view = finder.findRequiredView(source, R.id.lo_player_layout, "field 'mPlayerLayout'");
    target.mPlayerLayout = finder.castView(view, R.id.lo_player_layout, "field 'mPlayerLayout'");
    view = finder.findOptionalView(source, R.id.lo_linked_view_landscape, null);
    target.mLinkedLayoutLandscape = finder.castView(view, R.id.lo_linked_view_landscape, "field 'mLinkedLayoutLandscape'");
    view = finder.findRequiredView(source, R.id.lo_linked_view_portrait, "field 'mLinkedLayoutPortrait'");
    target.mLinkedLayoutPortrait = finder.castView(view, R.id.lo_linked_view_portrait, "field 'mLinkedLayoutPortrait'");
  }

  /**
   * This drops the fragment's references to the views, so any use of these fields after this point
   * sees null.
   */
  @Override public void unbind(T target) {
    target.mDescriptionView = null;
    target.mTabLayout = null;
    target.mSessionTextView = null;
    target.mPlaceholderPlayer = null;
    target.mPlayerLayout = null;
    target.mLinkedLayoutLandscape = null;
    target.mLinkedLayoutPortrait = null;
  }
}
