/*
 * Attaches a MyTrainingsItemView to its inflated layout. bind finds five required child views by
 * id, casts each one to the type of its field and assigns it on the target, and unbind sets the
 * same five fields back to null. A missing id or a view of the wrong type makes bind throw, with
 * the quoted field name in the message.
 */
package com.mellarix.learn.ui.views.cells;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mellarix.learn.R;

public class MyTrainingsItemView$$ViewBinder<T extends MyTrainingsItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.trainings_image, "field 'mTrainingImage'");
    target.mTrainingImage = finder.castView(view, R.id.trainings_image, "field 'mTrainingImage'");
    view = finder.findRequiredView(source, R.id.trainings_title, "field 'mTrainingTitle'");
    target.mTrainingTitle = finder.castView(view, R.id.trainings_title, "field 'mTrainingTitle'");
    view = finder.findRequiredView(source, R.id.trainings_progress_bar, "field 'mTrainingsProgress'");
    target.mTrainingsProgress = finder.castView(view, R.id.trainings_progress_bar, "field 'mTrainingsProgress'");
    view = finder.findRequiredView(source, R.id.trainings_percentage, "field 'mPercentage'");
    target.mPercentage = finder.castView(view, R.id.trainings_percentage, "field 'mPercentage'");
    view = finder.findRequiredView(source, R.id.trainings_elapsed_time, "field 'mTrainingElapsedTime'");
    target.mTrainingElapsedTime = finder.castView(view, R.id.trainings_elapsed_time, "field 'mTrainingElapsedTime'");
  }

  /**
   * Clearing the fields drops the row's references to its child views, so the row must be bound
   * again before configure is used.
   */
  @Override public void unbind(T target) {
    target.mTrainingImage = null;
    target.mTrainingTitle = null;
    target.mTrainingsProgress = null;
    target.mPercentage = null;
    target.mTrainingElapsedTime = null;
  }
}
