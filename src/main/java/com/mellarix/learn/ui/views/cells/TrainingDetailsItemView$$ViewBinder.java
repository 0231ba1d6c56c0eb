/*
 * Connects a TrainingDetailsItemView to the views of its inflated layout and routes their touch
 * events back into it. bind() looks up each id under source, stores the view in the matching field
 * and attaches listeners; unbind() clears the same thirteen fields. Ids the cell needs on every
 * layout are looked up as required. The arrows, author, description, favorite, download and
 * mandatory views are optional, because only some layout variants contain them.
 */
package com.mellarix.learn.ui.views.cells;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellarix.learn.R;
import com.mellarix.learn.ui.views.ArrowActionView;
import com.mellarix.learn.ui.views.DownloadActionView;
import com.mellarix.learn.ui.views.FavoriteActionView;
import com.mellarix.learn.ui.views.LoActionImageView;

public class TrainingDetailsItemView$$ViewBinder<T extends TrainingDetailsItemView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when the id is absent, so a layout missing
   * any of these five ids cannot be bound at all.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.training_layout, "field 'mTrainingLayout', method 'onItemClick', and method 'onItemLongClick'");
    target.mTrainingLayout = finder.castView(view, R.id.training_layout, "field 'mTrainingLayout'");
    // Wraps the tap in ButterKnife's debouncing listener, so a quick double tap on the row does
    // not open the detail screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onItemClick(
          );
        }
      });
    // The long-click result is passed through unchanged. Because onItemLongClick returns true,
    // Android consumes the press, and the row's click does not also fire when the finger lifts.
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
          return target.onItemLongClick(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.linear_layout_training, "field 'mLinearLayoutTraining'");
    target.mLinearLayoutTraining = finder.castView(view, R.id.linear_layout_training, "field 'mLinearLayoutTraining'");
    view = finder.findRequiredView(source, R.id.training_image, "field 'mLoImage'");
    target.mLoImage = finder.castView(view, R.id.training_image, "field 'mLoImage'");
    view = finder.findRequiredView(source, R.id.training_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.training_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.training_duration, "field 'mDuration'");
    target.mDuration = finder.castView(view, R.id.training_duration, "field 'mDuration'");
    // findOptionalView yields null when the current layout has no such id, and the field then
    // stays null; the cell null-checks each of these before use.
    view = finder.findOptionalView(source, R.id.right_arrow_phone, null);
    target.mRightArrowPhone = finder.castView(view, R.id.right_arrow_phone, "field 'mRightArrowPhone'");
    view = finder.findOptionalView(source, R.id.right_arrow_tablet, null);
    target.mRightArrowTablet = finder.castView(view, R.id.right_arrow_tablet, "field 'mRightArrowTablet'");
    view = finder.findOptionalView(source, R.id.training_author, null);
    target.mAuthor = finder.castView(view, R.id.training_author, "field 'mAuthor'");
    view = finder.findOptionalView(source, R.id.training_description, null);
    target.mDescription = finder.castView(view, R.id.training_description, "field 'mDescription'");
    view = finder.findOptionalView(source, R.id.training_add_favorite, null);
    target.mAddFavorite = finder.castView(view, R.id.training_add_favorite, "field 'mAddFavorite'");
    // The favorite listener is attached only when the view exists, since an absent favorite button
    // has nothing to click.
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.favoriteClicked(
            );
          }
        });
    }
    view = finder.findOptionalView(source, R.id.training_download, null);
    target.mDownload = finder.castView(view, R.id.training_download, "field 'mDownload'");
    view = finder.findOptionalView(source, R.id.training_mandatory, null);
    target.mMandatory = finder.castView(view, R.id.training_mandatory, "field 'mMandatory'");
    // The separator field is a plain View, so it is assigned directly without a typed cast.
    view = finder.findOptionalView(source, R.id.training_mandatory_separator, null);
    target.mMandatorySeparator = view;
  }

  /**
   * Clears every bound field so the target stops referring to its views. Listeners already set on
   * those views are not removed here.
   */
  @Override public void unbind(T target) {
    target.mTrainingLayout = null;
    target.mLinearLayoutTraining = null;
    target.mLoImage = null;
    target.mTitle = null;
    target.mDuration = null;
    target.mRightArrowPhone = null;
    target.mRightArrowTablet = null;
    target.mAuthor = null;
    target.mDescription = null;
    target.mAddFavorite = null;
    target.mDownload = null;
    target.mMandatory = null;
    target.mMandatorySeparator = null;
  }
}
