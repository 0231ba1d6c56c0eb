package com.mellarix.learn.network.actions;

import com.mellarix.learn.data.model.Comment;
import com.mellarix.learn.data.model.Discussion;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.network.responses.CreateDiscussionResponse;
import com.mellarix.learn.utils.CKLog;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Uploads every discussion still flagged pending, with its comments. Jobs in the "discussion"
 * group run one at a time, so two runs never send the same pending discussion at once.
 */
public class SendPendingDiscussionsAction extends Job
{
    public static final int PRIORITY = 1;
    private static final String GROUP_DISCUSSION = "discussion";
    private static final String TAG = SendPendingDiscussionsAction.class.getSimpleName();

    public SendPendingDiscussionsAction()
    {
        super(new Params(PRIORITY).groupBy(GROUP_DISCUSSION).requireNetwork().persist());
    }

    @Override
    public void onAdded()
    {

    }

    @Override
    public void onRun() throws Throwable
    {
        // - get all discussion in "pending" state
        // - for each discussion
        //   - send first comment
        //   - send remaining comments
        //   - update state to "done" in local realm

        Realm realm = null;
        try
        {
            realm = Realm.getDefaultInstance();

            // Copied into a list because the Realm query result is live and setting pending to
            // false inside the loop could change it during iteration.
            final ArrayList<Discussion> discussions = new ArrayList<>(realm.where(Discussion.class).equalTo("pending", true).findAll());
            for (Discussion discussion : discussions)
            {
                boolean inTransaction = false;
                try
                {
                    CKLog.w(TAG, "sending discussion "+discussion.getUid());
                    // With no comment there is no body for the create call, so the discussion is
                    // skipped and stays pending for a later run.
                    if (discussion.getComments().isEmpty())
                    {
                        CKLog.w(TAG, "first comment not found... aborting");
                        continue;
                    }
                    LearningObject lo = null;
                    if (Discussion.CONTEXT_LEARNING_OBJECT.equals(discussion.getContext()))
                    {
                        // A registration guid is sent only for a learning-object context whose
                        // object is found locally; otherwise null is sent.
                        lo = realm.where(LearningObject.class).equalTo("guid", discussion.getContextGuid()).findFirst();
                    }
                    CreateDiscussionResponse discussionResponse = NetworkManager.getInstance().getMellarixService().addDiscussion(discussion.getContextGuid(), discussion.getContext(), discussion.getTitle(), discussion.getComments().get(0).getComment(), lo != null ? lo.getRegistrationGuid() : null);
                    // The discussion is on the server from here on: its uid and the pending flag
                    // are stored at once, so a failed comment below does not leave it pending
                    // for a later run to create again.
                    realm.beginTransaction();
                    inTransaction = true;
                    discussion.setUid(discussionResponse.getValue().getNewTopicId());
                    discussion.setPending(false);
                    realm.commitTransaction();
                    // The comment uids are changed in one transaction, so a failure partway rolls
                    // all of them back together.
                    realm.beginTransaction();
                    String discussionUid = String.valueOf(discussionResponse.getValue().getNewTopicId());

                    ArrayList<Comment> comments = new ArrayList<>(discussion.getComments());
                    for (Comment comment : comments)
                    {
                        //the first comment was sent with the discussion
                        if (comment == comments.get(0))
                        {
                            continue;
                        }

                        CKLog.w(TAG, "sending comment  "+comment.getUid());
                        int newId = NetworkManager.getInstance().addComment(discussionUid, comment.getComment()).getValue().getNewPostId();
                        comment.setUid(newId);
                    }
                    realm.commitTransaction();
                }
                catch (Exception e)
                {
                    // Caught per discussion, so one failure does not stop the remaining ones from
                    // being sent.
                    CKLog.w(TAG, "unable to add discussion", e);
                    // A failed addDiscussion request leaves no transaction to cancel.
                    if (inTransaction)
                    {
                        realm.cancelTransaction();
                    }
                }
            }
        }
        finally
        {
            if (realm != null)
            {
                realm.close();
            }
        }
    }

    @Override
    protected void onCancel()
    {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable)
    {
        CKLog.w(TAG,"error in job", throwable);
        // Never retried; discussions that failed keep pending set and are picked up by a later
        // job.
        return false;
    }
}
