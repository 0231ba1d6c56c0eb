/*
 * Wires an OpenTrainingsFragment to its layout. The list and the placeholder are required views,
 * the title view is looked up as optional, and unbind clears all three fields.
 */
package com.mellarix.learn.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mellarix.learn.R;

public class OpenTrainingsFragment$$ViewBinder<T extends OpenTrainingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_open_trainings_list, "field 'mOpenTrainingsList'");
    target.mOpenTrainingsList = finder.castView(view, R.id.my_open_trainings_list, "field 'mOpenTrainingsList'");
    view = finder.findRequiredView(source, R.id.placeholder_layout, "field 'mPlaceholderLayout'");
    target.mPlaceholderLayout = finder.castView(view, R.id.placeholder_layout, "field 'mPlaceholderLayout'");
    // findOptionalView returns null when the layout has no title view, which leaves
    // mOpenTrainingsTitle null; the fragment uses that null to tell which layout variant was
    // inflated.
    view = finder.findOptionalView(source, R.id.open_trainings_title, null);
    target.mOpenTrainingsTitle = finder.castView(view, R.id.open_trainings_title, "field 'mOpenTrainingsTitle'");
  }

  @Override public void unbind(T target) {
    target.mOpenTrainingsList = null;
    target.mPlaceholderLayout = null;
    target.mOpenTrainingsTitle = null;
  }
}
