/*
 * Wires FavoritesFragment's view fields to views in the inflated layout and nulls them on unbind.
 * The title and subtitle are optional and stay null when the layout has no such id, which is why
 * the fragment checks them before use. The list, placeholder and loading spinner are required, and
 * the finder fails naming the field if one is absent.
 */
package com.mellarix.learn.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.mellarix.learn.R;

public class FavoritesFragment$$ViewBinder<T extends com.mellarix.learn.ui.fragments.FavoritesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.favorites_title, null);
    target.mFavoritesTitle = finder.castView(view, R.id.favorites_title, "field 'mFavoritesTitle'");
    view = finder.findOptionalView(source, R.id.favorites_subtitle, null);
    target.mFavoritesSubtitle = finder.castView(view, R.id.favorites_subtitle, "field 'mFavoritesSubtitle'");
    view = finder.findRequiredView(source, R.id.favorites_list, "field 'mFavoritesList'");
    target.mFavoritesList = finder.castView(view, R.id.favorites_list, "field 'mFavoritesList'");
    view = finder.findRequiredView(source, R.id.placeholder_layout, "field 'mPlaceholderLayout'");
    target.mPlaceholderLayout = finder.castView(view, R.id.placeholder_layout, "field 'mPlaceholderLayout'");
    view = finder.findRequiredView(source, R.id.loading_progress, "field 'mProgressSpinner'");
    target.mProgressSpinner = finder.castView(view, R.id.loading_progress, "field 'mProgressSpinner'");
  }

  @Override
  public void unbind(T target) {
    // After unbind every bound field is null, so the fragment must not touch them until it is
    // bound again.
    target.mFavoritesTitle = null;
    target.mFavoritesSubtitle = null;
    target.mFavoritesList = null;
    target.mPlaceholderLayout = null;
    target.mProgressSpinner = null;
  }
}
