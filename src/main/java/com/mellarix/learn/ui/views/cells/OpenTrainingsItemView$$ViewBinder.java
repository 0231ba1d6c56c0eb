/*
 * Attaches an OpenTrainingsItemView to its inflated layout. bind finds four required child views
 * by id, casts each one to its field's type and stores it on the target, and unbind nulls the same
 * four fields. A missing id or a wrong view type makes bind throw, naming the field in the
 * message.
 */
package com.mellarix.learn.ui.views.cells;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mellarix.learn.R;

public class OpenTrainingsItemView$$ViewBinder<T extends OpenTrainingsItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.open_trainings_image, "field 'mOpenTrainingImage'");
    target.mOpenTrainingImage = finder.castView(view, R.id.open_trainings_image, "field 'mOpenTrainingImage'");
    view = finder.findRequiredView(source, R.id.open_trainings_title, "field 'mOpenTrainingTitle'");
    target.mOpenTrainingTitle = finder.castView(view, R.id.open_trainings_title, "field 'mOpenTrainingTitle'");
    view = finder.findRequiredView(source, R.id.open_trainings_description, "field 'mOpenTrainingDescription'");
    target.mOpenTrainingDescription = finder.castView(view, R.id.open_trainings_description, "field 'mOpenTrainingDescription'");
    // The arrow uses the right_arrow id, so the row layout must contain a view with that id.
    view = finder.findRequiredView(source, R.id.right_arrow, "field 'mArrow'");
    target.mArrow = finder.castView(view, R.id.right_arrow, "field 'mArrow'");
  }

  @Override public void unbind(T target) {
    target.mOpenTrainingImage = null;
    target.mOpenTrainingTitle = null;
    target.mOpenTrainingDescription = null;
    target.mArrow = null;
  }
}
