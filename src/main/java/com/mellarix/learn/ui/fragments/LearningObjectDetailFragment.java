/*
 * Shows one learning object: its description, an embedded content player or a placeholder that
 * starts it, its session title, and a view that lists related and linked objects. Where the layout
 * has tabs, they switch between the description and those lists. onCreate loads the object by the
 * id in the arguments through setCurrentLearningObject. That method disposes any old player,
 * builds a new one, fills the views once they exist and requests discussions; the update and
 * related-click events later go through it as well. onCreateView needs the player that onCreate
 * created, because it hands that player its container. configureLayout moves the single linked
 * view between the portrait and landscape containers depending on device and orientation.
 */
package com.mellarix.learn.ui.fragments;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellarix.learn.MellarixApplication;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.data.model.TrainingSession;
import com.mellarix.learn.events.OnContentPlayAvailableEvent;
import com.mellarix.learn.events.OnLearningObjectUpdatedEvent;
import com.mellarix.learn.events.OnProgressionChangeEvent;
import com.mellarix.learn.events.OnRelatedLearningObjectClickEvent;
import com.mellarix.learn.network.DownloadManager;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.players.ContentPlayer;
import com.mellarix.learn.players.video.VideoPlayer;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.ui.views.CustomTabView;
import com.mellarix.learn.ui.views.LearningObjectDescriptionView;
import com.mellarix.learn.ui.views.LearningObjectLinkedView;
import com.mellarix.learn.ui.views.LoActionImageView;
import com.mellarix.learn.utils.ConfigurationManager;
import com.mellarix.learn.utils.LearningObjectUtils;
import com.mellarix.learn.utils.UserManager;
import com.mellarix.learn.utils.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LearningObjectDetailFragment extends BaseFragment
{

	/**
	 * Key under which newInstance stores the uid that onCreate reads back.
	 */
	private static final String ARG_LEARNING_OBJECT_ID = "arg_learning_object";
	/**
	 * Tab positions; these must match the order in which configureTabs adds the tabs, because
	 * onTabSelected switches on them.
	 */
	private static final int TAB_INDEX_DETAIL = 0;
	private static final int TAB_INDEX_RELATED = 1;
	private static final int TAB_INDEX_LINKED = 2;

	private boolean mIsShowingPlayer = false;
	private LearningObject mLearningObject;
	/**
	 * The uid is kept on its own so that events can be matched against it, and so that the update
	 * event can reload the object from DataManager.
	 */
	private int mLearningObjectID;
	@Bind(R.id.lo_description_view) LearningObjectDescriptionView mDescriptionView;
	/**
	 * These nullable views are missing from some layout variants, and every use of them checks for
	 * null first.
	 */
	@Nullable @Bind(R.id.lo_tab_layout) TabLayout mTabLayout;
	@Nullable @Bind(R.id.lo_session_title) TextView mSessionTextView;
	@Nullable @Bind(R.id.lo_player_placeholder) LoActionImageView mPlaceholderPlayer;
	@Bind(R.id.lo_player_layout) FrameLayout mPlayerLayout;
	@Nullable @Bind(R.id.lo_linked_view_landscape) FrameLayout mLinkedLayoutLandscape;
	@Bind(R.id.lo_linked_view_portrait) FrameLayout mLinkedLayoutPortrait;

	private ContentPlayer mPlayer;

	/**
	 * A new instance is made in each onCreateView and is moved between containers by
	 * configureLayout.
	 */
	LearningObjectLinkedView mLinkedView;
	private List<LearningObject> mRelatedList;
	private List<LearningObject> mLinkedList;
	/**
	 * Set in onViewCreated. refreshLearningObjectInfos waits for it, so the object set in onCreate
	 * does not touch views that are not bound yet.
	 */
	private boolean mViewCreated;
	private boolean mIsPaused = false;
	private int mMainColor;

	public static LearningObjectDetailFragment newInstance(LearningObject learningObject)
	{
		// Create a new detail fragment
		Bundle args = new Bundle();
		// Only the uid goes into the arguments; onCreate fetches the object again from
		// DataManager.
		args.putInt(ARG_LEARNING_OBJECT_ID, learningObject.getUid());
		LearningObjectDetailFragment fragment = new LearningObjectDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);

		// Fetch ID (and content)
		Bundle args = getArguments();
		if (args != null)
		{
			int loId = args.getInt(ARG_LEARNING_OBJECT_ID);
			// This runs before any view is bound, so the player is built without a container, and
			// the view updates are deferred until onViewCreated.
			setCurrentLearningObject(DataManager.getInstance().getLearningObject(loId));
		}

		// Fetch main color (for layout customization)
		mMainColor = Color.parseColor(UserManager.getInstance().getMainColor());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate views
		View view = inflater.inflate(R.layout.fragment_learning_object_detail, container, false);
		ButterKnife.bind(this, view);
		mLinkedView = new LearningObjectLinkedView(getActivity());

		// When the player was created in onCreate, mPlayerLayout was still null, so its container
		// is given here once binding is done.
		mPlayer.setEmbeddedContainer(mPlayerLayout);

		return view;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		Tracker t = MellarixApplication.getInstance().getDefaultTracker();

		// Set screen name.
		t.setScreenName(getString(R.string.analytics_content_details));

		// Set CD - Instance URL
		t.set("&cd1", UserManager.getInstance().getInstanceURL());

		// Send a screen view.
		t.send(new HitBuilders.ScreenViewBuilder().build());
		// This flag must be set before refreshLearningObjectInfos, or that call would skip the
		// view updates.
		mViewCreated = true;
		refreshLearningObjectInfos();
		configureLayout();
		configureTitle();
		configureTabs();

		// A player that was paused, for instance by onStop, starts again when a new view is
		// created for it.
		if (mPlayer.isPaused())
		{
			mPlayer.play();
		}
	}

	private void refreshLearningObjectInfos()
	{
		// The object can arrive before the views (onCreate) or after them (events), so both must
		// be present before the views are filled.
		if (mLearningObject != null && mViewCreated)
		{
			configurePlaceholder();
			configureDescription();
			mLinkedView.configure(mLearningObject);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Only the linked view is moved for the new orientation; the layout is not inflated again.
		configureLayout();
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Set flag keep screen on
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	@Override
	public void onStop()
	{
		// The player is paused before leaving the screen; the keep-screen-on flag added in
		// onResume is cleared here.
		if (mPlayer != null)
		{
			mPlayer.pause();
		}
		// Clear flag keep screen on
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}



	@Override
	public void onDestroy()
	{
		DownloadManager.getInstance().deleteTempOfflineContent();
		// This needs mLearningObject to be set, because its guid is read unconditionally.
		DownloadManager.getInstance().corruptAfterPlaying(mLearningObject.getGuid());
		// Paired with the register call in onCreate.
		EventBus.getDefault().unregister(this);
		if (mPlayer != null)
		{
			mPlayer.dispose();
		}
		super.onDestroy();
	}

	@Override
	public String getFragmentTitle()
	{
		return getString(R.string.contentdetailsviewcontroller_title_caption);
	}


	private void configureTitle()
	{
		// With a session, its title is shown; without one, the text is blanked. The main color is
		// applied in both cases.
		TrainingSession session = DataManager.getInstance().getTrainingSessionForLearningObject(mLearningObject);
		if (mSessionTextView != null && session != null)
		{
			mSessionTextView.setTextColor(mMainColor);
			mSessionTextView.setText(session.getTitle());
		}
		else if (mSessionTextView != null)
		{
			mSessionTextView.setTextColor(mMainColor);
			mSessionTextView.setText("");
		}
	}


	/**
	 * A view can have only one parent, and addView throws if the child still has one, so
	 * mLinkedView is detached before each move. On a tablet in landscape, it goes into the
	 * landscape container at a fixed width with padding on every side except the bottom. On a
	 * tablet in portrait, it goes into the portrait container at full width and a fixed height. On
	 * a phone, it fills the portrait container.
	 */
	private void configureLayout()
	{
		int padding = getResources().getDimensionPixelSize(R.dimen.global_fragment_padding);
		int viewSizeLandscape = getResources().getDimensionPixelSize(R.dimen.lo_detail_related_list_landscape_size);
		int viewSizePortrait = getResources().getDimensionPixelSize(R.dimen.lo_detail_related_list_portrait_size);

		if (ConfigurationManager.isTablet()) // Tablet
		{
			if (ConfigurationManager.isLandscape()) // Landscape
			{
				// Emptying the portrait container also detaches the linked view if it was there.
				mLinkedLayoutPortrait.removeAllViews();
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewSizeLandscape, LinearLayout.LayoutParams.MATCH_PARENT);
				mLinkedView.setPadding(padding, padding, padding, 0);
				if (mLinkedLayoutLandscape != null)
				{
					ViewGroup parent = (ViewGroup) mLinkedView.getParent();
					if (parent != null)
					{
						parent.removeView(mLinkedView);
					}
					mLinkedLayoutLandscape.addView(mLinkedView, lp);
				}
			}
			else // Portrait
			{
				if (mLinkedLayoutLandscape != null)
				{
					ViewGroup parent = (ViewGroup) mLinkedView.getParent();
					if (parent != null)
					{
						parent.removeView(mLinkedView);
					}
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewSizePortrait);
				mLinkedView.setPadding(0, 0, 0, 0);
				mLinkedLayoutPortrait.addView(mLinkedView, lp);
			}
		}
		else // Phone
		{
			ViewGroup parent = (ViewGroup) mLinkedView.getParent();
			if (parent != null)
			{
				parent.removeView(mLinkedView);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			mLinkedView.setPadding(0, 0, 0, 0);
			mLinkedLayoutPortrait.removeView(mLinkedView);
			mLinkedLayoutPortrait.addView(mLinkedView, lp);
		}
	}

	public void onLearningObjectClick(LearningObject learningObject)
	{
		// The comparison is by uid, so clicking the object already shown does nothing.
		if (mLearningObject.getUid() != learningObject.getUid())
		{
			setCurrentLearningObject(learningObject);
		}
	}

	public void configurePlaceholder()
	{
		if (mPlaceholderPlayer != null)
		{
			// The placeholder replaces anything in the player container, including an attached
			// player view. A click only requests play for objects where getIsMobile is true.
			mPlayerLayout.removeAllViews();
			mPlaceholderPlayer.configure(mLearningObject, "large", Color.parseColor(UserManager.getInstance().getMainColor()), new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (mLearningObject.getIsMobile()) //Play only mlearning
					{
						mPlayer.requestPlay();
					}
				}
			});
			mPlayerLayout.addView(mPlaceholderPlayer);

		}
	}

	public void configureDescription()
	{
		mDescriptionView.configure(mLearningObject);
	}

	private void setCurrentLearningObject(LearningObject learningObject)
	{
		// The comparison is by reference, so a different instance with the same uid still rebuilds
		// the player.
		if (learningObject != mLearningObject)
		{
			if (mPlayer != null)
			{
				// The old player is disposed before it is replaced, so only one player exists at a
				// time.
				mPlayer.dispose();
			}
			mLearningObject = learningObject;
			mLearningObjectID = learningObject.getUid();
			// Create player
			mPlayer = LearningObjectUtils.getContentPlayerForLearningObject((BaseMainActivity) getActivity(), learningObject, mPlayerLayout, true);
			refreshLearningObjectInfos();
			// Discussions are requested again for each newly shown object.
			NetworkManager.getInstance().getDiscussions("learningObject", mLearningObject.getGuid(), mLearningObject.getRegistrationGuid());
			if (mTabLayout != null)
			{
				// Switching objects returns to the details tab. When called from onCreate,
				// mTabLayout is still null, so getTabAt only runs after configureTabs has added
				// the tabs.
				mTabLayout.getTabAt(TAB_INDEX_DETAIL).select();
			}
		}
	}

	private void configureTabs()
	{
		if (mTabLayout != null)
		{
			// The three tabs are added in the order 0, 1, 2 to match the TAB_INDEX constants.
			mTabLayout.addTab(mTabLayout.newTab().setCustomView(new CustomTabView(getActivity(), R.string.contentdetailsviewcontroller_details_caption, 1)));
			mTabLayout.addTab(mTabLayout.newTab().setCustomView(new CustomTabView(getActivity(), R.string.contentdetailsviewcontroller_related_caption, 1)));
			mTabLayout.addTab(mTabLayout.newTab().setCustomView(new CustomTabView(getActivity(), R.string.contentdetailsviewcontroller_suggested_caption, 1)));
			mTabLayout.setTabMode(TabLayout.MODE_FIXED);
			Utils.setTabLayoutSelectorColor(mMainColor, mTabLayout);
			mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
			{
				@Override
				public void onTabSelected(TabLayout.Tab tab)
				{
					// Details shows the description and hides the portrait linked container. The
					// other two tabs do the reverse and tell the linked view which list to
					// display.
					switch (tab.getPosition())
					{
						case TAB_INDEX_DETAIL:
							Utils.setVisibilityForView(mDescriptionView, View.VISIBLE);
							Utils.setVisibilityForView(mLinkedLayoutPortrait, View.GONE);
							break;
						case TAB_INDEX_RELATED:
							Utils.setVisibilityForView(mDescriptionView, View.GONE);
							Utils.setVisibilityForView(mLinkedLayoutPortrait, View.VISIBLE);
							mLinkedView.displayListType(LearningObjectLinkedView.LIST_TYPE_RELATED);
							break;
						case TAB_INDEX_LINKED:
							Utils.setVisibilityForView(mDescriptionView, View.GONE);
							Utils.setVisibilityForView(mLinkedLayoutPortrait, View.VISIBLE);
							mLinkedView.displayListType(LearningObjectLinkedView.LIST_TYPE_LINKED);
							break;
					}
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab)
				{

				}

				@Override
				public void onTabReselected(TabLayout.Tab tab)
				{

				}
			});
		}

	}

	/**
	 * This empties the player container and hands the player out; the cast throws
	 * ClassCastException if the current player is not a VideoPlayer. reattachPlayer puts the
	 * player back.
	 */
	public VideoPlayer removeAndGetVideoPlayer()
	{
		mPlayerLayout.removeAllViews();
		return (VideoPlayer) mPlayer;
	}


	/* EventBus */
	public void onEventMainThread(OnLearningObjectUpdatedEvent event)
	{
		// The object is reloaded only when the event concerns the one shown. The reload goes
		// through setCurrentLearningObject, so a new instance rebuilds the player.
		if (event.getLearningObjectUid() == mLearningObjectID)
		{
			setCurrentLearningObject(DataManager.getInstance().getLearningObject(mLearningObjectID));
		}
	}

	/**
	 * Unlike the other handlers, this one runs on the thread that posted the event.
	 */
	public void onEvent(OnRelatedLearningObjectClickEvent event)
	{
		onLearningObjectClick(event.learningObject);
	}

	public void onEventMainThread(OnContentPlayAvailableEvent event)
	{
		// Playback starts only when the event is for the object currently shown.
		if (event.learningObject != null && event.learningObject.getUid() == mLearningObjectID)
		{
			mPlayer.play();
		}
	}

	public void onEventMainThread(OnProgressionChangeEvent event)
	{
		mDescriptionView.setProgress(event.getProgression());
	}

	/**
	 * This is the counterpart of removeAndGetVideoPlayer: it gives the player its container again,
	 * then attaches its view.
	 */
	public void reattachPlayer()
	{
		mPlayer.setEmbeddedContainer(mPlayerLayout);
		mPlayer.attachView();
	}
}
