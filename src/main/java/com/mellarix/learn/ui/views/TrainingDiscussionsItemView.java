/*
 * Builds one entry of a trainings discussion list, either as an inline thread of comments or as a
 * card headed by the last comment in sorted order. configure drives everything: it sorts the
 * discussion's comments by date, then fills mCommentsLayout with comment views, one-pixel
 * separators, an optional show-more toggle and an add-comment box. The discussion, learner, sorted
 * list and mListSize are kept in fields because the toggle and add-comment click listeners read
 * them later. The expand state lives in the adapter's DiscussionState rather than in this view, so
 * it is restored whenever configure runs again.
 */
package com.mellarix.learn.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.Comment;
import com.mellarix.learn.data.model.Discussion;
import com.mellarix.learn.data.model.Learner;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.ui.adapters.TrainingsDiscussionsAdapter;
import com.mellarix.learn.utils.ConfigurationManager;
import com.ralrilix.framework.utils.PzDate;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class TrainingDiscussionsItemView extends RelativeLayout {

    /**
     * Child index in mCommentsLayout where the show-more view sits while collapsed: separator at
     * 0, first shown comment at 1, separator at 2, second comment at 3; hidden comments are
     * inserted and removed at this index.
     */
    private static int MORE_ITEMS_POSITION = 4;
    /**
     * Number of comments shown under the heading comment while the discussion is collapsed.
     */
    private static int MORE_ITEMS_LIMIT = 2;

    @Bind(R.id.training_discussions_main_layout)
    LinearLayout mMainLayout;
    @Bind(R.id.discussion_learner_image)
    ImageView mLearnerImage;
    @Bind(R.id.discussion_title)
    TextView mTitle;
    @Bind(R.id.discussion_creation_date)
    TextView mCreationDate;
    @Bind(R.id.discussion_first_comment)
    TextView mFirstComment;
    @Bind(R.id.discussion_layout)
    LinearLayout mCommentsLayout;
    @Bind(R.id.discussion_learner_layout)
    RelativeLayout mLearnerLayout;

    private Discussion mDiscussion;
    private Learner mLearner;
    private AddNewCommentView mAddNewCommentView;
    /**
     * Filled in configure; in card mode the heading comment is its last element, and the toggle
     * listener reads the others by index.
     */
    private List<Comment> mCommentsList;
    /**
     * Inline mode holds the full comment count; card mode excludes the heading comment, and that
     * count bounds both the initial loop and the toggle loops.
     */
    private int mListSize;

    /**
     * Constructor with one parameter.
     *
     * @param context Current Context.
     */
    public TrainingDiscussionsItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Initialize the view.
     *
     * @param context Current Context.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_training_discussion, this);
        ButterKnife.bind(this, view);
    }

    /**
     * Configure the view with a discussion.
     *
     * @param discussionState        Current discussion.
     * @param learner                Current learner.
     * @param isCommentPresentInline true if comment present inline view.
     */
    public void configure(final TrainingsDiscussionsAdapter.DiscussionState discussionState, Learner learner, boolean isCommentPresentInline) {
        // Cleared first so a repeated configure call does not append to the previous children.
        mCommentsLayout.removeAllViews();

        mDiscussion = discussionState.getDiscussion();
        mLearner = learner;
        mCommentsList = new ArrayList<>();
        // The inline flag doubles as the second sorting argument, so the order depends on the
        // display mode.
        mCommentsList = mDiscussion.getComments().where().findAllSorted(Comment.FIELD_DATE, isCommentPresentInline);
        if (isCommentPresentInline) {
            // Tablets indent from the top, phones from the left.
            if (ConfigurationManager.isTablet()) {
                mMainLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.trainings_discussions_padding), 0, 0);
            } else {
                mMainLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.trainings_discussions_padding), 0, 0, 0);
            }
            // Inline mode hides the learner header and the heading comment, and never adds the
            // show-more or add-comment views.
            mLearnerLayout.setVisibility(View.GONE);
            mFirstComment.setVisibility(View.GONE);
            mListSize = mCommentsList.size();

            // Walks the sorted list backwards, so comments appear in reverse of the sort order; on
            // tablets every comment, including the last, is followed by a separator.
            for (int cpt = mListSize - 1; cpt >= 0; cpt--) {
                mCommentsLayout.addView(configureCommentView(mCommentsList.get(cpt)));
                if (ConfigurationManager.isTablet()) {
                    mCommentsLayout.addView(configureSeparator());
                }
            }

        } else {
            // In card mode an empty comment list adds nothing at all, not even the add-comment
            // box.
            if (mCommentsList != null && !mCommentsList.isEmpty()) {
                // The last comment in sorted order becomes the heading shown in mFirstComment and
                // is excluded from mListSize.
                Comment firstComment = mCommentsList.get(mCommentsList.size() - 1);
                configureFirstComment(firstComment);

                mListSize = mCommentsList.size() - 1;
                mCommentsLayout.addView(configureSeparator());

                int limit;
                // Collapsed shows at most MORE_ITEMS_LIMIT comments; for example 5 comments give
                // mListSize 4, so indexes 0 and 1 are shown and 2 and 3 stay hidden.
                if (discussionState.isOpen()) {
                    limit = mListSize;
                } else {
                    limit = Math.min(mListSize, MORE_ITEMS_LIMIT);
                }
                for (int cpt = 0; cpt < limit; cpt++) {
                    if (!mCommentsList.get(cpt).equals(firstComment)) {
                        mCommentsLayout.addView(configureCommentView(mCommentsList.get(cpt)));
                        // A separator goes between shown comments but not after the last, which
                        // leaves the show-more view at index MORE_ITEMS_POSITION when two comments
                        // are shown.
                        if (cpt < limit - 1) {
                            mCommentsLayout.addView(configureSeparator());
                        }
                    }
                }

                // The toggle only exists when some comments can be hidden, that is when mListSize
                // is 3 or more.
                if (mListSize > MORE_ITEMS_LIMIT) {
                    final ShowMoreCommentsView moreCommentsView = new ShowMoreCommentsView(getContext());
                    moreCommentsView.configure(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Collapsing removes a separator-and-comment pair at index 4 for each
                            // hidden comment; with mListSize 4 that is two pairs, four views,
                            // which puts the toggle back at index 4.
                            if (discussionState.isOpen()) {
                                for (int cpt = MORE_ITEMS_LIMIT; cpt < mListSize; cpt++) {
                                    mCommentsLayout.removeViewAt(MORE_ITEMS_POSITION);
                                    mCommentsLayout.removeViewAt(MORE_ITEMS_POSITION);
                                }
                                discussionState.setIsOpen(false);
                                moreCommentsView.changeState(false);
                            } else {
                                // Expanding inserts from the highest index down, each comment and
                                // then a separator at the same index, so every separator lands
                                // before its comment and the final order is ascending: for
                                // mListSize 4, comment 3 goes in first and comment 2 ends up
                                // before it.
                                for (int cpt = mListSize - 1; cpt > MORE_ITEMS_LIMIT - 1; cpt--) {
                                    mCommentsLayout.addView(configureCommentView(mCommentsList.get(cpt)), MORE_ITEMS_POSITION);
                                    mCommentsLayout.addView(configureSeparator(), MORE_ITEMS_POSITION);
                                }
                                discussionState.setIsOpen(true);
                                moreCommentsView.changeState(true);
                            }
                        }
                    });
                    // Sets the toggle's look from the stored state, which may already be open when
                    // the view is configured again.
                    moreCommentsView.changeState(discussionState.isOpen());
                    mCommentsLayout.addView(moreCommentsView);
                }
                // Appended after the toggle, so the index arithmetic of expand and collapse is
                // unaffected.
                configureAddComment();
            }
        }
    }

    /**
     * Configure a comment.
     *
     * @param comment A comment.
     * @return A configured commentView.
     */
    private CommentTrainingView configureCommentView(Comment comment) {
        CommentTrainingView commentView = new CommentTrainingView(getContext());
        commentView.configure(comment, mLearner);
        return commentView;
    }

    /**
     * Configure the first comment.
     *
     * @param firstComment The first comment.
     */
    private void configureFirstComment(Comment firstComment) {
        // Shows the comment author's picture, or the current learner's picture when the comment
        // has no author.
        Glide.with(mLearnerImage.getContext())
                .load(firstComment.getAuthor() != null ? firstComment.getAuthor().getPictureURL() : mLearner.getPictureUrl())
                .placeholder(R.drawable.ic_learner_placeholder)
                .crossFade()
                .into(mLearnerImage);
        mTitle.setText(mDiscussion.getTitle());
        DateFormat dateFormat = DateFormat.getDateTimeInstance(
                SimpleDateFormat.SHORT,
                SimpleDateFormat.SHORT);
        // Parses the stored discussion date in this fixed pattern and reformats it in the device
        // locale's short date-time style with dots turned into slashes; if parsing fails the stack
        // trace is printed and the date text stays empty.
        SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String dateToString = "";
        try {
            Date date = dateParser.parse(mDiscussion.getDate());
            dateToString = dateFormat.format(date);
            dateToString = dateToString.replace('.', '/');
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mCreationDate.setText(dateToString);
        mFirstComment.setText(firstComment.getComment());
    }

    /**
     * Configure the add comment view.
     */
    private void configureAddComment() {
        mAddNewCommentView = new AddNewCommentView(getContext());
        mAddNewCommentView.configure(mLearner, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or null input is ignored and no comment is created.
                String comment = mAddNewCommentView.getNewComment();

                if (!TextUtils.isEmpty(comment)) {
                    mAddNewCommentView.hideKeyboard();
                    Comment uiComment = createComment(comment);

                    // The comment is always stored locally; it is also sent over the network only
                    // when the discussion itself is not pending.
                    DataManager.getInstance().insertCommentInDiscussion(mDiscussion, uiComment);
                    if (!mDiscussion.isPending()) {
                        NetworkManager.getInstance().addCommentBackoff(uiComment, mDiscussion);
                    }
                }
            }
        });
        mCommentsLayout.addView(mAddNewCommentView);
    }

    /**
     * Configure a separation between the views mCommentsLayout.
     *
     * @return A configured view.
     */
    private View configureSeparator() {
        // Full-width line one pixel high.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

        View separationLine = new View(getContext());
        separationLine.setLayoutParams(params);
        separationLine.setBackgroundColor(getResources().getColor(R.color.list_separator));
        return separationLine;
    }

    /**
     * Create a new comment.
     *
     * @param comment text of the commment.
     * @return A new comment.
     */
    private Comment createComment(String comment) {
        Random r = new Random();
        // nextInt may be negative, so the remainder lies in -1999..1999 and the uid falls between
        // 998001 and 1001999.
        int uid = r.nextInt();
        uid = uid % 2000 + 1000000;
        Comment uiComment = new Comment();
        uiComment.setComment(comment);
        uiComment.setUid(uid);
        // Uses the same pattern that the date parser in configureFirstComment expects.
        uiComment.setDate(PzDate.getNowString("yyyy-MM-dd HH:mm:ss"));
        return uiComment;
    }
}

// EOF
