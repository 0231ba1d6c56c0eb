/*
 * Lets the user start a discussion on one training session. newInstance puts the session id in the
 * arguments Bundle, and onViewCreated uses it to load the session, colour the header, mark both
 * labels as required and attach watchers. The watchers keep the add action selected only while the
 * title and comment are both non-empty. A click on the action, wired by the view binder, builds a
 * Comment, stores it through DataManager as a new discussion for the session, queues a send of
 * pending discussions, hides the keyboard and leaves the screen.
 */
package com.mellarix.learn.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellarix.learn.MellarixApplication;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.Comment;
import com.mellarix.learn.data.model.Discussion;
import com.mellarix.learn.data.model.TrainingSession;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.ui.views.AddDiscussionActionView;
import com.mellarix.learn.utils.UserManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ralrilix.framework.utils.PzDate;
import com.ralrilix.framework.utils.PzUI;

import java.util.Random;

public class NewDiscussionFragment extends BaseFragment {

  private static final String ARG_SESSION_GUID = "ARG_SESSION_GUID";
  @Bind(R.id.add_discussion_title) TextView mTitle;
  @Bind(R.id.discussion_title_input) EditText mTitleInput;
  @Bind(R.id.discussion_title) TextView mDiscussionTitle;
  @Bind(R.id.description_title) TextView mDescriptionTitle;
  @Bind(R.id.discussion_comment_input) EditText mCommentInput;
  @Bind(R.id.add_discussion_action) AddDiscussionActionView mAddDiscussion;
  private String mSessionGuid;
  private int mMainColor;
  private TrainingSession mTrainingSession;

  /**
   * The id travels only in the arguments Bundle, and onViewCreated reads it back under the same
   * key, so the fragment has to be created through this method.
   */
  public static NewDiscussionFragment newInstance(String trainingSessionUid) {
    Bundle args = new Bundle();
    args.putString(ARG_SESSION_GUID, trainingSessionUid);
    NewDiscussionFragment fragment = new NewDiscussionFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public String getFragmentTitle() {
    return getString(R.string.newdiscussionviewcontroller_title_caption);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_add_discussion, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Tracker tracker = MellarixApplication.getInstance().getDefaultTracker();
    tracker.setScreenName(getString(R.string.analytics_new_discussion));
    tracker.set("&cd1", UserManager.getInstance().getInstanceURL());
    tracker.send(new HitBuilders.ScreenViewBuilder().build());
    mSessionGuid = getArguments().getString(ARG_SESSION_GUID);
    mTrainingSession = DataManager.getInstance().getTrainingSessionWithId(mSessionGuid);
    // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
    // configured main color must be a valid color string such as "#RRGGBB".
    mMainColor = Color.parseColor(UserManager.getInstance().getMainColor());
    mTitle.setTextColor(mMainColor);
    mAddDiscussion.configure();

    // Appending " *" to the existing label text flags both fields as required, which matches the
    // rule that the action only proceeds when both are filled.
    mDescriptionTitle.setText(mDescriptionTitle.getText() + " *");
    mDiscussionTitle.setText(mDiscussionTitle.getText() + " *");

    mTitleInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

      }

      @Override
      public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

      }

      @Override
      public void afterTextChanged(final Editable s) {
        // Both watchers test both fields, so the selected state stays right whichever field
        // changed. For example, title "A" with an empty comment gives false, and typing one
        // comment character flips it to true.
        if ((mTitleInput.getText().toString().length() > 0) && (mCommentInput.getText().toString().length() > 0)) {
          mAddDiscussion.setSelected(true);
        } else {
          mAddDiscussion.setSelected(false);
        }
      }
    });

    mCommentInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

      }

      @Override
      public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

      }

      @Override
      public void afterTextChanged(final Editable s) {
        if ((mTitleInput.getText().toString().length() > 0) && (mCommentInput.getText().toString().length() > 0)) {
          mAddDiscussion.setSelected(true);
        } else {
          mAddDiscussion.setSelected(false);
        }
      }
    });
  }

  @OnClick(R.id.add_discussion_action)
  public void addDiscussionClick() {
    // The both-non-empty check is repeated here, so a click while the action is unselected does
    // nothing; text made only of spaces still counts as non-empty.
    if ((!TextUtils.isEmpty(mCommentInput.getText().toString())) && (!TextUtils.isEmpty(
        mTitleInput.getText().toString()))) {
      Comment newComment = createComment(mCommentInput.getText().toString());
      // The discussion is attached to the loaded session's uid with the training-session context,
      // and the send of pending discussions is queued only after this store call.
      DataManager.getInstance()
          .createDiscussion(newComment, mTrainingSession.getUid(), mTitleInput.getText().toString(),
              Discussion.CONTEXT_TRAINING_SESSION);
      NetworkManager.getInstance().addSendPendingDiscussionsAction();
      PzUI.hideSoftKeyboard(mTitleInput);
      // The keyboard is hidden before the back stack is popped, so it does not stay open over the
      // previous screen.
      getActivity().getSupportFragmentManager().popBackStack();
    }
  }

  private Comment createComment(String commentText) {
    Random r = new Random();
    // nextInt can be negative and Java's % keeps the dividend's sign, so uid % 2000 lies in
    // -1999..1999 and the final uid in 1..3999. For example, -4500 gives -500 and then 1500, while
    // 4500 gives 500 and then 2500.
    int uid = r.nextInt();
    uid = uid % 2000 + 2000;
    Comment comment = new Comment();
    comment.setComment(commentText);
    comment.setUid(uid);
    comment.setDate(PzDate.getNowString("yyyy-MM-dd HH:mm:ss"));
    return comment;
  }
}
