/*
 * Shows one learning object as a list cell: image, title and duration, plus author, description,
 * mandatory label, download, favorite and arrow controls when the inflated layout has them. The
 * constructor inflates a layout and binds views. configure() then fills them, and every optional
 * view is null-checked because phone and tablet layouts differ. Tapping the row opens the object's
 * detail screen, and a long press posts an OnItemLongClickEvent on the default EventBus. The
 * favorite button toggles the state locally, sends it to the server and posts an
 * OnFavoriteChangeEvent. configureForFavourite() must run before configure() to take effect on the
 * image's long press.
 */
package com.mellarix.learn.ui.views.cells;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.events.OnFavoriteChangeEvent;
import com.mellarix.learn.events.OnItemLongClickEvent;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.ui.views.ArrowActionView;
import com.mellarix.learn.ui.views.DownloadActionView;
import com.mellarix.learn.ui.views.FavoriteActionView;
import com.mellarix.learn.ui.views.LoActionImageView;
import com.mellarix.learn.utils.ConfigurationManager;
import com.mellarix.learn.utils.FragmentManager;
import com.mellarix.learn.utils.LearningObjectUtils;
import com.mellarix.learn.utils.UserManager;

import de.greenrobot.event.EventBus;

public class TrainingDetailsItemView extends RelativeLayout {

	@Bind(R.id.training_layout) ViewGroup mTrainingLayout;
	@Bind(R.id.linear_layout_training) LinearLayout mLinearLayoutTraining;

	@Bind(R.id.training_image) LoActionImageView mLoImage;
	@Bind(R.id.training_title) TextView mTitle;
	@Bind(R.id.training_duration) TextView mDuration;
	@Nullable @Bind(R.id.right_arrow_phone) ImageView mRightArrowPhone;
	@Nullable @Bind(R.id.right_arrow_tablet) ArrowActionView mRightArrowTablet;
	@Nullable @Bind(R.id.training_author) TextView mAuthor;
	@Nullable @Bind(R.id.training_description) TextView mDescription;
	@Nullable @Bind(R.id.training_add_favorite) FavoriteActionView mAddFavorite;
    @Nullable @Bind(R.id.training_download) DownloadActionView mDownload;
    @Nullable @Bind(R.id.training_mandatory) TextView mMandatory;
    @Nullable @Bind(R.id.training_mandatory_separator) View mMandatorySeparator;

	/**
	 * Set by configure() and read later by the click handlers, so none of them may fire before
	 * configure() has run.
	 */
	LearningObject mLearningObject;
	@ColorInt
	int mMainColor;

	/**
	 * Set only by configureForFavourite() on non-tablets. configure() reads it to decide whether
	 * the image gets a long-press handler.
	 */
	boolean mIsFavoriteSmartphone;

	public TrainingDetailsItemView(Context context) {
		super(context);
		init(context, R.layout.item_training_details);
	}

	public TrainingDetailsItemView(Context context, @LayoutRes int layout) {
        super(context);
		init(context, layout);
	}

	private void init(Context context, @LayoutRes int layout) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout's children to this cell. The returned
		// view is therefore the cell itself, and binding searches its new children.
		View view = inflater.inflate(layout, this);
		ButterKnife.bind(this, view);
		mIsFavoriteSmartphone = false;
	}

	public void configure(LearningObject learningObject, boolean showMandatory) {
		mLearningObject = learningObject;

		// The mandatory views are only ever hidden, never shown again here. INVISIBLE keeps their
		// space in the layout.
		if (!showMandatory) {
			if (mMandatory != null) {
				mMandatory.setVisibility(INVISIBLE);
			}

			if (mMandatorySeparator != null) {
				mMandatorySeparator.setVisibility(INVISIBLE);
			}
		}

		// In the layout editor a fixed resource colour is used instead of the user's colour
		// string. Color.parseColor throws IllegalArgumentException if that string is not a valid
		// colour.
		mMainColor = isInEditMode() ? getResources().getColor(R.color.global_blue) : Color.parseColor(UserManager.getInstance().getMainColor());

		mLoImage.configure(learningObject, "medium", mMainColor, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A disabled image opens the detail screen instead. An enabled one plays the
				// content only when the object is marked mobile; otherwise the tap does nothing.
				if (mLoImage.getDisable()) {
					FragmentManager.showLearningObjectDetail((BaseMainActivity) getContext(), mLearningObject);
				} else if (mLearningObject.getIsMobile()) {
					LearningObjectUtils.getContentPlayerForLearningObject((BaseMainActivity)getContext(), mLearningObject, null, false).requestPlay();
				}
			}
		});

		if (mIsFavoriteSmartphone) {
            mLoImage.configureForFavorites(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
					EventBus.getDefault().post(new OnItemLongClickEvent(mLearningObject));
                    // Returning false leaves the long press unconsumed after the event has been
                    // posted.
                    return false;
                }
            });
		}

		mTitle.setText(learningObject.getTitle());

		String author = LearningObject.getAuthor(learningObject);

		if (mAuthor != null) {
			mAuthor.setText(author);
		}
		if (mDescription != null) {
			mDescription.setText(learningObject.getSummary());
		}
		if (mDuration != null) {
			mDuration.setText(LearningObjectUtils.getContentDuration(learningObject));
		}

		if(mMandatory != null) {
			mMandatory.setText(learningObject.getIsMandatory() ? getResources().getText(R.string.globals_mandatory) : getResources().getText(R.string.globals_optional));
		}

		if (mDownload != null) {
            mDownload.configure(mMainColor, true, mLearningObject);
		}

		// Exactly one arrow is styled: a phone arrow gets a rectangle filled with the main colour.
		// The tablet arrow is configured only when the phone arrow is absent.
		if (mRightArrowPhone != null) {
			ShapeDrawable arrowIcon = new ShapeDrawable();
			arrowIcon.setShape(new RectShape());
			arrowIcon.getPaint().setColor(mMainColor);

			mRightArrowPhone.setBackgroundDrawable(arrowIcon);

		} else if (mRightArrowTablet != null) {
			mRightArrowTablet.configure(mMainColor);
		}

		if (mAddFavorite != null) {
			mAddFavorite.configure(mLearningObject);
		}
	}

	/**
	 * On tablets, stretches the row to the parent's width and fixes the inner linear layout to a
	 * dimension resource. On phones, it only sets the flag that configure() reads.
	 */
	public void configureForFavourite() {
		if (ConfigurationManager.isTablet()) {

			ViewGroup.LayoutParams trainingLayoutParams = mTrainingLayout.getLayoutParams();
			trainingLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			mTrainingLayout.setLayoutParams(trainingLayoutParams);

			ViewGroup.LayoutParams linearLayoutParams = mLinearLayoutTraining.getLayoutParams();
			// getDimension returns pixels as a float, and intValue truncates it, so 320.7 px
			// becomes 320.
			Float width = getResources().getDimension(R.dimen.item_training_details_width);
			linearLayoutParams.width = width.intValue();
			mLinearLayoutTraining.setLayoutParams(linearLayoutParams);

			mIsFavoriteSmartphone = false;

		} else {
			mIsFavoriteSmartphone = true;
		}
	}

	@Nullable @OnClick(R.id.training_add_favorite)
	public void favoriteClicked() {
        // The state is toggled first, so getIsFavorite() on the next line already returns the new
        // value that is sent to the server and announced in the event.
        DataManager.getInstance().changeFavoriteState(mLearningObject);

        NetworkManager.getInstance().updateLearningObjectFavoriteStatus(mLearningObject, mLearningObject.getIsFavorite());
		EventBus.getDefault().post(new OnFavoriteChangeEvent(mLearningObject));
	}

	@OnClick(R.id.training_layout)
	public void onItemClick() {
		FragmentManager.showLearningObjectDetail((BaseMainActivity) getContext(), mLearningObject);
	}

	@OnLongClick(R.id.training_layout)
	boolean onItemLongClick() {
		EventBus.getDefault().post(new OnItemLongClickEvent(mLearningObject));
		// Returning true consumes the long press, so the row's click handler is not also
		// triggered.
		return true;
	}

}
