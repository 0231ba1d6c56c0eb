/*
 * Fills the view fields of a MenuFragment from its inflated layout and wires the seven menu items'
 * clicks to the fragment. bind looks up each id in the source view, casts it to the field's type,
 * stores it on the target and, for each menu item, attaches a listener that calls onMenuClick with
 * the clicked view. Optional ids may be absent from the layout and leave their fields null, while
 * required ids must exist. unbind reverses only the field assignments, clearing each one so the
 * fragment stops holding the views.
 */
package com.mellarix.learn.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellarix.learn.R;
import com.mellarix.learn.ui.views.MenuItemView;

/**
 * The type bound ties the binder to MenuFragment or a subclass, so the field and method names
 * below resolve against that class.
 */
public class MenuFragment$$ViewBinder<T extends com.mellarix.learn.ui.fragments.MenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // An optional lookup returns null instead of failing when the layout has no logo, so mLogo may
    // be null after binding; the fragment null-checks it before use.
    view = finder.findOptionalView(source, R.id.menu_logo, null);
    target.mLogo = finder.castView(view, R.id.menu_logo, "field 'mLogo'");
    // A required lookup throws with this description when the id is missing, naming both the field
    // and the click method that depend on it.
    view = finder.findRequiredView(source, R.id.menu_home, "field 'mHome' and method 'onMenuClick'");
    target.mHome = finder.castView(view, R.id.menu_home, "field 'mHome'");
    // ButterKnife's debouncing listener filters rapid repeat clicks before forwarding the click to
    // onMenuClick; the same pattern repeats for each item below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onMenuClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_trainings, "field 'mTrainings' and method 'onMenuClick'");
    target.mTrainings = finder.castView(view, R.id.menu_trainings, "field 'mTrainings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onMenuClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_open_trainings, "field 'mOpenTrainings' and method 'onMenuClick'");
    target.mOpenTrainings = finder.castView(view, R.id.menu_open_trainings, "field 'mOpenTrainings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onMenuClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_favorites, "field 'mFavorites' and method 'onMenuClick'");
    target.mFavorites = finder.castView(view, R.id.menu_favorites, "field 'mFavorites'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onMenuClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_downloads, "field 'mDownloads' and method 'onMenuClick'");
    target.mDownloads = finder.castView(view, R.id.menu_downloads, "field 'mDownloads'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onMenuClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_settings, "field 'mSettings' and method 'onMenuClick'");
    target.mSettings = finder.castView(view, R.id.menu_settings, "field 'mSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onMenuClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_help, "field 'mHelp' and method 'onMenuClick'");
    target.mHelp = finder.castView(view, R.id.menu_help, "field 'mHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onMenuClick(p0);
      }
    });
    // The three learner views are optional like the logo, since a layout may omit the learner
    // block.
    view = finder.findOptionalView(source, R.id.menu_learner_picture, null);
    target.mLearnerPicture = finder.castView(view, R.id.menu_learner_picture, "field 'mLearnerPicture'");
    view = finder.findOptionalView(source, R.id.menu_learner_name, null);
    target.mLearnerName = finder.castView(view, R.id.menu_learner_name, "field 'mLearnerName'");
    view = finder.findOptionalView(source, R.id.menu_learner_email, null);
    target.mLearnerEmail = finder.castView(view, R.id.menu_learner_email, "field 'mLearnerEmail'");
  }

  /**
   * Clears every field assigned in bind; the click listeners set on the views are left in place.
   */
  @Override
  public void unbind(T target) {
    target.mLogo = null;
    target.mHome = null;
    target.mTrainings = null;
    target.mOpenTrainings = null;
    target.mFavorites = null;
    target.mDownloads = null;
    target.mSettings = null;
    target.mHelp = null;
    target.mLearnerPicture = null;
    target.mLearnerName = null;
    target.mLearnerEmail = null;
  }
}
