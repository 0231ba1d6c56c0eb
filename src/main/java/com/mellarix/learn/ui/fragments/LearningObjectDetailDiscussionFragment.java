/*
 * Shows the discussion attached to one learning object and lets the current learner add comments
 * to it. onCreate resolves the learning object from the uid in its arguments and loads the current
 * learner. onViewCreated sends a screen-view hit, prepares the list, loads the discussion through
 * configureData and fills the header and comment box through refreshUI. A new comment is either
 * appended to the existing discussion or starts a new discussion, and in the second case an
 * OnDiscussionLoadedEvent is posted. While started, the fragment is registered on the default
 * EventBus, so that event reloads data and UI on the main thread.
 */
package com.mellarix.learn.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellarix.learn.MellarixApplication;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.Comment;
import com.mellarix.learn.data.model.Discussion;
import com.mellarix.learn.data.model.Learner;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.events.OnDiscussionLoadedEvent;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.ui.adapters.TrainingsDiscussionsAdapter;
import com.mellarix.learn.ui.decorators.SpacingDecorator;
import com.mellarix.learn.ui.views.AddNewCommentView;
import com.mellarix.learn.utils.UserManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ralrilix.framework.utils.PzDate;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LearningObjectDetailDiscussionFragment extends BaseFragment{

    /**
     * Key under which newInstance stores the learning object's uid and from which onCreate reads
     * it back.
     */
    private static final String ARG_LEARNING_OBJECT_ID = "arg_learning_object";
    @Bind(R.id.lo_detail_content_title)
    TextView mContentTitle;
    @Bind(R.id.lo_detail_content_subtitle)
    TextView mSubtitle;
    @Bind(R.id.lo_detail_new_comment_view)
    AddNewCommentView mNewCommentView;
    @Bind(R.id.lo_detail_comment_recycler_view)
    RecyclerView mCommentsList;

    @Bind(R.id.lo_detail_comment_discussions_placeholder)
    ImageView mPlaceholderImage;
    @Bind(R.id.lo_detail_comment_discussions_placeholder_text)
    TextView mPlaceholderText;

    private LearningObject mLearningObject;
    /**
     * Stays null while the learning object has no discussion; that state shows the placeholder and
     * makes the next comment create one.
     */
    private Discussion mDiscussion;
    private Learner mCurrentLearner;
    private TrainingsDiscussionsAdapter mDiscussionsAdapter;

    /**
     * Only the uid goes into the arguments, so onCreate fetches the object again from DataManager,
     * also when the system recreates the fragment from its saved arguments.
     */
    public static LearningObjectDetailDiscussionFragment newInstance(LearningObject learningObject){
        Bundle args = new Bundle();
        args.putInt(ARG_LEARNING_OBJECT_ID, learningObject.getUid());
        LearningObjectDetailDiscussionFragment fragment = new LearningObjectDetailDiscussionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            // Bundle.getInt returns 0 when the key is absent.
            int loId = args.getInt(ARG_LEARNING_OBJECT_ID);
            mLearningObject = DataManager.getInstance().getLearningObject(loId);
        }
        mCurrentLearner = DataManager.getInstance().getLearner();
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.contentdetailsviewcontroller_title_caption);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lo_detail_discussion, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so onEventMainThread receives
        // OnDiscussionLoadedEvent only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Analytics
        Tracker tracker = MellarixApplication.getInstance().getDefaultTracker();
        tracker.setScreenName(getString(R.string.analytics_comments));
        // &cd1 is custom dimension 1; a value set on the tracker applies to this screen hit and to
        // later hits sent through the same tracker.
        tracker.set("&cd1", UserManager.getInstance().getInstanceURL());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());


        // configureList runs first so the layout manager and spacing are in place before
        // configureData attaches an adapter.
        configureList();
        configureData();
        // Color.parseColor throws IllegalArgumentException if the main colour string is not in a
        // format it recognises.
        mContentTitle.setTextColor(Color.parseColor(UserManager.getInstance().getMainColor()));
        refreshUI();
    }

    /**
     * Runs again on every OnDiscussionLoadedEvent, each time passing a fresh click listener to
     * configure and recomputing the subtitle from the current discussion.
     */
    public void refreshUI(){
        mNewCommentView.configureForContentDetails();
        mNewCommentView.configure(mCurrentLearner, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentText = mNewCommentView.getNewComment();
                // Null or empty input does nothing, so the text box keeps its contents.
                if(!TextUtils.isEmpty(commentText)){
                    mNewCommentView.resetUI();
                    mNewCommentView.hideKeyboard();
                    Comment comment = createComment(commentText);
                    if(mDiscussion != null){
                        DataManager.getInstance().insertCommentInDiscussion(mDiscussion, comment);
                        // Only comments on a discussion that is not pending are queued for sending
                        // through addCommentBackoff.
                        if(!mDiscussion.isPending())
                            NetworkManager.getInstance().addCommentBackoff(comment, mDiscussion);
                    } else {
                        // With no discussion yet, the comment becomes the first one of a new
                        // discussion keyed by the learning object's guid, and the posted event
                        // makes onEventMainThread reload it into the list.
                        mDiscussion = DataManager.getInstance().createDiscussion(comment, mLearningObject.getGuid(), mLearningObject.getTitle(), Discussion.CONTEXT_LEARNING_OBJECT);
                        NetworkManager.getInstance().addSendPendingDiscussionsAction();
                        EventBus.getDefault().post(new OnDiscussionLoadedEvent());
                    }
                }
            }
        });
        if(mDiscussion != null){
            // The format string receives the comment count, for example 3 for a discussion with
            // three comments, and 0 when there is no discussion.
            String commentaryCount = String.format(getResources().getString(R.string.commentsviewcontroller_comments), mDiscussion.getComments().size());
            mSubtitle.setText(commentaryCount);
        } else {
            String commentaryCount = String.format(getResources().getString(R.string.commentsviewcontroller_comments), 0);
            mSubtitle.setText(commentaryCount);
        }
        mContentTitle.setText(mLearningObject.getTitle());
    }
    // ================================================================================
    // DATA
    // ================================================================================
    private void configureData(){
        // Looked up by guid, the same key createDiscussion receives, so a discussion created by
        // the click handler is found on the next reload.
        mDiscussion = DataManager.getInstance().getDiscussionForLearningObjectId(mLearningObject.getGuid());
        showPlaceholder(mDiscussion == null);
        if(mDiscussion != null){
            // The adapter takes a list of discussions; here it always gets a one-element list.
            List<Discussion> list = new ArrayList<>();
            list.add(mDiscussion);
            mDiscussionsAdapter = new TrainingsDiscussionsAdapter(list, mCurrentLearner, true);
            mCommentsList.setAdapter(mDiscussionsAdapter);
        }
    }
    /**
     * The placeholder image and text are shown together and the list is shown exactly when they
     * are hidden.
     */
    private void showPlaceholder(boolean show){
        mPlaceholderImage.setVisibility(show ? View.VISIBLE : View.GONE);
        mPlaceholderText.setVisibility(show ? View.VISIBLE : View.GONE);
        mCommentsList.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void configureList(){
        SpacingDecorator spacingDecorator = new SpacingDecorator(getResources().getDimensionPixelSize(R.dimen.item_spacing), 1, false, false);
        mCommentsList.addItemDecoration(spacingDecorator);
        mCommentsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    }
    private Comment createComment(String commentText) {
        Random r = new Random();
        // The remainder keeps the sign of nextInt, so uids fall between 1 and 3999: 4123 gives 123
        // + 2000 = 2123, while -4123 gives -123 + 2000 = 1877.
        int uid = r.nextInt();
        uid = uid % 2000 + 2000;
        Comment comment = new Comment();
        comment.setComment(commentText);
        comment.setUid(uid);

        // The date is stored as a formatted string in the pattern passed here, not as a timestamp.
        comment.setDate(PzDate.getNowString("yyyy-MM-dd HH:mm:ss"));
        return comment;
    }

    // ================================================================================
    // EVENT BUS
    // ================================================================================

    public void onEventMainThread(OnDiscussionLoadedEvent event){
        // The discussion is reloaded before refreshUI so the subtitle count and the comment
        // handler see the current discussion.
        configureData();
        refreshUI();
    }
}
