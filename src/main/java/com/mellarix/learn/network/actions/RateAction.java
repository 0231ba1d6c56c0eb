/*
 * Sends a new rating for a learning object to the server, stores the same rating on the object in
 * Realm, and then posts an update event for that object. The job persists and waits for the
 * network. The local write happens only when the server returned a response. The event is posted
 * in either case, after the Realm instance has been closed.
 */
package com.mellarix.learn.network.actions;

import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.events.OnLearningObjectUpdatedEvent;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.network.responses.LearningObjectResponse;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

    public class RateAction extends Job
    {
        private static final String TAG = FavoriteAction.class.getSimpleName();
        public static final int PRIORITY = 1;

        private int mLearningObjectUid;
        /**
         * Sent as the rating argument, while the favorite argument of the same request is passed
         * as null.
         */
        private int mNewRating;


        public RateAction(int learningObjectUid, int newRating)
        {
            super(new Params(PRIORITY).requireNetwork().persist());
            mLearningObjectUid = learningObjectUid;
            mNewRating = newRating;
        }

        @Override
        public void onAdded()
        {

        }

        @Override
        public void onRun() throws Throwable
        {
            LearningObjectResponse learningObjectResponse = NetworkManager.getInstance().getMellarixService()
                    .updateLearningObject(mLearningObjectUid, mNewRating, null);


            // A null response skips the local write but still reaches the event below.
            if (learningObjectResponse != null)
            {
                Realm realm = null;
                try
                {
                    realm = Realm.getDefaultInstance();
                    realm.beginTransaction();

                    LearningObject learningObject = realm.where(LearningObject.class).equalTo("uid", mLearningObjectUid).findFirst();
                    learningObject.setRate(mNewRating);
                    realm.copyToRealmOrUpdate(learningObject);
                    realm.commitTransaction();
                }
                finally
                {
                    if (realm != null)
                    {
                        realm.close();
                    }
                }


            }
            // Listeners are told about the object whether or not its stored rating was changed.
            EventBus.getDefault().post(new OnLearningObjectUpdatedEvent(mLearningObjectUid));
        }

        @Override
        protected void onCancel()
        {

        }

        @Override
        protected boolean shouldReRunOnThrowable(Throwable throwable)
        {
            // Every throwable leads to another run of the job.
            return true;
        }
    }
