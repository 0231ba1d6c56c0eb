/*
 * Connects the views of an inflated campus layout to the fields of a CampusFragment, and wires its
 * discussions button. bind looks up each view by id in source. The list, spinner, folder name,
 * title and discussions button are required. The tab layout, the segmented group and its three
 * radio buttons are looked up as optional, so a layout can carry either filter control. unbind
 * clears the same fields, so bind has to run before the fragment touches them.
 */
package com.mellarix.learn.ui.fragments;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellarix.learn.R;

import info.hoang8f.android.segmented.SegmentedGroup;

// Generated code from Butter Knife. Do not modify!
public class CampusFragment$$ViewBinder<T extends CampusFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field, or the field and method, in the error Butter Knife
   * reports when a required view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.campus_list, "field 'mList'");
    target.mList = finder.castView(view, R.id.campus_list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.loading_progress, "field 'mProgressSpinner'");
    target.mProgressSpinner = finder.castView(view, R.id.loading_progress, "field 'mProgressSpinner'");
    view = finder.findRequiredView(source, R.id.campus_folder_name, "field 'mFolderName'");
    target.mFolderName = finder.castView(view, R.id.campus_folder_name, "field 'mFolderName'");
    view = finder.findRequiredView(source, R.id.campus_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.campus_title, "field 'mTitle'");
    // Optional lookups pass no description. A layout without this id leaves the field null, and
    // CampusFragment checks for null before using it.
    view = finder.findOptionalView(source, R.id.home_tab_layout, null);
    target.mTabLayout = finder.castView(view, R.id.home_tab_layout, "field 'mTabLayout'");
    view = finder.findOptionalView(source, R.id.segmented, null);
    target.mSegmented = finder.castView(view, R.id.segmented, "field 'mSegmented'");
    view = finder.findOptionalView(source, R.id.bt_all, null);
    target.mBtAll = finder.castView(view, R.id.bt_all, "field 'mBtAll'");
    view = finder.findOptionalView(source, R.id.bt_folder, null);
    target.mBtFolder = finder.castView(view, R.id.bt_folder, "field 'mBtFolder'");
    view = finder.findOptionalView(source, R.id.bt_content, null);
    target.mBtContent = finder.castView(view, R.id.bt_content, "field 'mBtContent'");
    view = finder.findRequiredView(source, R.id.show_discussions, "field 'mShowDiscussions' and method 'onDiscussionsClicked'");
    target.mShowDiscussions = finder.castView(view, R.id.show_discussions, "field 'mShowDiscussions'");
    // The debouncing listener ignores a click that comes right after another one, so a double tap
    // calls onDiscussionsClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDiscussionsClicked();
      }
    });
  }

  /**
   * Dropping the view references lets the destroyed view hierarchy be collected while the fragment
   * object stays alive.
   */
  @Override public void unbind(T target) {
    target.mList = null;
    target.mProgressSpinner = null;
    target.mFolderName = null;
    target.mTitle = null;
    target.mTabLayout = null;
    target.mSegmented = null;
    target.mBtAll = null;
    target.mBtFolder = null;
    target.mBtContent = null;
    target.mShowDiscussions = null;
  }
}
