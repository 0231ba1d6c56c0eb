/*
 * Posts a comment's text to a discussion as a persistent job that waits for the network, then
 * replaces the comment's local temporary uid with the uid the server assigned. The constructor
 * copies the uid, text and date out of the Comment, so the job keeps only plain fields. onRun
 * sends the request first. It then opens Realm and, in one transaction, either rewrites the uid of
 * the stored comment or stores a new comment under the server uid.
 */
package com.mellarix.learn.network.actions;

import com.mellarix.learn.data.model.Comment;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.network.responses.CommentResponse;
import com.mellarix.learn.utils.CKLog;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import io.realm.Realm;

public class AddCommentAction extends Job
{
    public static final int PRIORITY = 1;

    private String mDiscussionUid;
    /**
     * The uid the comment had before it was posted; onRun finds the stored comment by this value.
     */
    private int mCommentTempUid;
    private final String mCommentText;
    private final String mCommentDate;

    public AddCommentAction(Comment comment, String discussionUid)
    {
        super(new Params(PRIORITY).requireNetwork().persist());
        mDiscussionUid = discussionUid;
        mCommentTempUid = comment.getUid();
        mCommentText = comment.getComment();
        mCommentDate = comment.getDate();
    }

    @Override
    public void onAdded()
    {

    }

    @Override
    public void onRun() throws Throwable
    {
        CKLog.d("AddCommentAction", "running add comment for: " + mCommentTempUid);

        // The request runs before Realm is opened, so a failed call leaves no instance or
        // transaction behind.
        CommentResponse commentResponse = NetworkManager.getInstance().addComment(mDiscussionUid, mCommentText);
        Realm realm = null;
        try
        {
            realm = Realm.getDefaultInstance();
            int newId = commentResponse.getValue().getNewPostId();
            realm.beginTransaction();
            try
            {
                Comment retrievedComment = realm.where(Comment.class).equalTo(Comment.FIELD_UID, mCommentTempUid).findFirst();
                // When no comment has the temporary uid, the else branch rebuilds it from the
                // copied text and date under the new id.
                if (retrievedComment != null)
                {
                    retrievedComment.setUid(newId);
                }
                else
                {
                    Comment comment = new Comment();
                    comment.setUid(newId);
                    comment.setComment(mCommentText);
                    comment.setDate(mCommentDate);
                    realm.copyToRealmOrUpdate(comment);
                }
                realm.commitTransaction();
            }
            catch (RuntimeException e)
            {
                // The realm is not closed with the transaction still open.
                realm.cancelTransaction();
                throw e;
            }


            CKLog.d("AddCommentAction", "comment updated: "+mCommentTempUid+" -> "+commentResponse.getValue().getNewPostId());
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
    protected boolean shouldReRunOnThrowable(Throwable throwable)
    {
        // Any non-null throwable is logged and stops retries; only a null throwable leads to
        // another run.
        boolean shouldReRun = true;
        if (throwable != null) //throwable is not null
        {
            shouldReRun = false;
            CKLog.e("COMMENT ERROR", throwable.getMessage());
        }
        return shouldReRun;
    }

    @Override
    protected void onCancel()
    {

    }
}
