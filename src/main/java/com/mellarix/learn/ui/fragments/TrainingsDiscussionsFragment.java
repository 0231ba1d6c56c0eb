/*
 * Shows the discussions of one training session: a list when any exist, otherwise a placeholder
 * image and text. An optional create button appears only when the layout includes it. The session
 * guid travels in the arguments bundle from newInstance and is read in onViewCreated, which also
 * looks up the session, colours the title and sets up the list before the first data load. Data is
 * reloaded from DataManager into a fresh adapter on every resume, and whenever an
 * OnDiscussionLoadedEvent arrives while the fragment is registered with EventBus between onStart
 * and onStop. Either create button opens the add-discussion screen for the same guid.
 */
package com.mellarix.learn.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellarix.learn.MellarixApplication;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.Discussion;
import com.mellarix.learn.data.model.Learner;
import com.mellarix.learn.data.model.TrainingSession;
import com.mellarix.learn.events.OnDiscussionLoadedEvent;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.ui.adapters.TrainingsDiscussionsAdapter;
import com.mellarix.learn.ui.decorators.SpacingDecorator;
import com.mellarix.learn.ui.views.DiscussionActionView;
import com.mellarix.learn.utils.FragmentManager;
import com.mellarix.learn.utils.UserManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TrainingsDiscussionsFragment extends BaseFragment {

    /**
     * Bundle key written by newInstance and read back in onViewCreated.
     */
    private static final String ARG_SESSION_GUID = "ARG_SESSION_GUID";

    /**
     * Null in layouts without this button, which is why onViewCreated checks it before
     * configuring.
     */
    @Nullable
    @Bind(R.id.trainings_create_discussion)
    Button mCreateDiscussion;

    /**
     * Null in layouts without the phone action view. When present it is coloured through its own
     * configure call.
     */
    @Nullable
    @Bind(R.id.trainings_create_discussion_phone)
    DiscussionActionView mCreateDiscussionPhone;

    @Bind(R.id.trainings_discussions_title)
    TextView mTitle;

    @Bind(R.id.trainings_discussions_list)
    RecyclerView mDiscussionsList;

    @Bind(R.id.training_discussions_placeholder)
    ImageView mPlaceholderImage;

    @Bind(R.id.training_discussions_placeholder_text)
    TextView mPlaceholderText;

    private TrainingsDiscussionsAdapter mDiscussionsAdapter;

    private TrainingSession mTrainingSession;

    /**
     * A null or empty result shows the placeholder instead of the list.
     */
    private List<Discussion> mDiscussions;

    /**
     * Parsed once from the user's main colour string and reused for the title, the button arrow
     * and the phone action view.
     */
    private int mMainColor;

    private String mSessionGuid;

    private Learner mCurrentLearner;

    /**
     * Passing the guid through arguments rather than a field lets it survive when the system
     * recreates the fragment.
     */
    public static TrainingsDiscussionsFragment newInstance(String trainingSessionUid) {
        Bundle args = new Bundle();
        args.putString(ARG_SESSION_GUID, trainingSessionUid);

        TrainingsDiscussionsFragment fragment = new TrainingsDiscussionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are delivered only while started. Anything missed while stopped is caught up by
        // the refresh in onResume.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On first display this reload follows the one at the end of onViewCreated. On later
        // resumes it picks up discussions stored meanwhile.
        refreshUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trainings_discussions, container, false);

        // Fills the @Bind fields. The required ones must exist in fragment_trainings_discussions
        // or binding fails.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Analytics screen view
        Tracker t =
                MellarixApplication.getInstance()
                        .getDefaultTracker();

        t.setScreenName(getString(R.string.analytics_discussions));

        t.set("&cd1", UserManager.getInstance().getInstanceURL());

        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Relies on the fragment having been built through newInstance, which sets the arguments.
        // The guid drives the session lookup, the discussion query and the create action.
        mSessionGuid = getArguments().getString(ARG_SESSION_GUID);

        mTrainingSession = DataManager.getInstance().getTrainingSessionWithId(mSessionGuid);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one lacking the leading # of "#RRGGBB".
        mMainColor = Color.parseColor(UserManager.getInstance().getMainColor());

        mTitle.setTextColor(mMainColor);

        // The session is dereferenced directly, so one must already be stored for this guid.
        mTitle.setText(mTrainingSession.getTraining().getTitle());

        configureList();

        if (mCreateDiscussion != null) {
            configureDiscussionButton();
        }

        if (mCreateDiscussionPhone != null) {
            mCreateDiscussionPhone.configure(mMainColor);
        }

        refreshUI();
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.mytrainingviewcontroller_title_caption);
    }

    private void configureList() {
        // One span, matching the vertical linear layout manager set below.
        SpacingDecorator spacingDecorator =
                new SpacingDecorator(getResources().getDimensionPixelSize(
                        R.dimen.item_spacing),
                        1,
                        false,
                        false);

        mDiscussionsList.addItemDecoration(spacingDecorator);

        mDiscussionsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    private void configureDiscussionButton() {
        // Two layers: a rectangle painted in the main colour, drawn first, with the arrow mask
        // drawn over it.
        ShapeDrawable colorShape = new ShapeDrawable();
        colorShape.setShape(new RectShape());
        Drawable arrowMask = getResources().getDrawable(R.drawable.ic_right_arrow_mask);
        LayerDrawable image = new LayerDrawable(new Drawable[]{colorShape, arrowMask});
        // Colouring after the LayerDrawable is built still takes effect, because the layer refers
        // to this same ShapeDrawable.
        colorShape.getPaint().setColor(mMainColor);

        if (mCreateDiscussion != null) {
            // Puts the icon on the right side of the button text, sized by the drawable's
            // intrinsic bounds.
            mCreateDiscussion.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
        }
    }

    private void configureData() {
        // Queried fresh on each call using the session guid as context.
        mDiscussions = DataManager.getInstance().getDiscussionsForContextGuid(mSessionGuid);

        mCurrentLearner = DataManager.getInstance().getLearner();

        if (mDiscussions == null || mDiscussions.isEmpty()) {
            showPlaceholder(true);
        } else {
            showPlaceholder(false);

            // A new adapter every time there is data. When there is none, whatever adapter was set
            // before stays on the hidden list.
            mDiscussionsAdapter = new TrainingsDiscussionsAdapter(mDiscussions, mCurrentLearner, false);

            mDiscussionsList.setAdapter(mDiscussionsAdapter);
        }
    }

    /**
     * Both refresh paths, resume and the loaded event, meet here.
     */
    private void refreshUI() {
        configureData();
    }

    /**
     * The list and the two placeholder views are always put in opposite visibility states.
     */
    private void showPlaceholder(boolean visible) {
        if (visible) {
            mDiscussionsList.setVisibility(View.GONE);
            mPlaceholderImage.setVisibility(View.VISIBLE);
            mPlaceholderText.setVisibility(View.VISIBLE);
        } else {
            mDiscussionsList.setVisibility(View.VISIBLE);
            mPlaceholderImage.setVisibility(View.GONE);
            mPlaceholderText.setVisibility(View.GONE);
        }
    }

    /**
     * The MainThread suffix makes EventBus deliver on the UI thread, so views may be touched here.
     * Any loaded event triggers a full reload.
     */
    public void onEventMainThread(OnDiscussionLoadedEvent e) {
        refreshUI();
    }

    /**
     * Reached through the binder's listeners on both buttons. The cast requires the host activity
     * to be a BaseMainActivity.
     */
    @Nullable
    @OnClick({R.id.trainings_create_discussion, R.id.trainings_create_discussion_phone})
    public void createDiscussionClicked() {
        FragmentManager.showAddDiscussions((BaseMainActivity) getActivity(), mSessionGuid);
    }


}
