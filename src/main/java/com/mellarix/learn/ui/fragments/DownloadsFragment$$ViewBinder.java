/*
 * Wires DownloadsFragment's view fields to views found in the inflated layout and clears them
 * again on unbind. The title is looked up as optional, so it stays null in layouts without that
 * id. The list and the placeholder are required, and the finder fails with the quoted field name
 * if either is missing.
 */
package com.mellarix.learn.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.mellarix.learn.R;

public class DownloadsFragment$$ViewBinder<T extends com.mellarix.learn.ui.fragments.DownloadsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.downloads_title, null);
    target.mDownloadsTitle = finder.castView(view, R.id.downloads_title, "field 'mDownloadsTitle'");
    view = finder.findRequiredView(source, R.id.downloads_list, "field 'mDownloadsList'");
    target.mDownloadsList = finder.castView(view, R.id.downloads_list, "field 'mDownloadsList'");
    view = finder.findRequiredView(source, R.id.placeholder_layout, "field 'mPlaceholderLayout'");
    target.mPlaceholderLayout = finder.castView(view, R.id.placeholder_layout, "field 'mPlaceholderLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the fragment drop its views once it is unbound.
    target.mDownloadsTitle = null;
    target.mDownloadsList = null;
    target.mPlaceholderLayout = null;
  }
}
