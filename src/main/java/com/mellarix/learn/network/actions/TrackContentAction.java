/*
 * Reports the time spent in a session and the progression on a learning object, then stores the
 * progression the server returns on the object in Realm. onRun reads the object first.
 * trackContent turns the object and the constructor's values into a parameter map and sends it.
 * The answer's progression is then written back in one transaction. The job persists, waits for
 * the network and runs again after any throwable.
 */
package com.mellarix.learn.network.actions;

import android.text.TextUtils;

import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.network.responses.TrackingResponse;
import com.mellarix.learn.utils.CKLog;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks user progression given a learning object
 */
public class TrackContentAction extends Job
{
    public static final int PRIORITY = 1;

    /**
     * Keys of the parameter map sent to the server; the data key is used only when data is
     * non-empty.
     */
    private static final String FIELD_DATA = "data";
    private static final String FIELD_PROGRESSION = "progression";
    private static final String FIELD_SESSION_TIME_SPENT = "sessionTimeSpent";
    private static final String FIELD_TRACKING_ID = "trackingId";
    private static final String FIELD_ITEM_ID = "itemId";
    private static final String FIELD_REGISTRATION_ID = "registrationGuid";


    private int mSessionTimeSpent;
    private int mProgression;
    private int mLearningObjectId;
    private String mData;

    public TrackContentAction(int learningObjectId, int sessionTimeSpent, int progression, String data)
    {
        super(new Params(PRIORITY).requireNetwork().persist());
        mLearningObjectId = learningObjectId;
        mSessionTimeSpent = sessionTimeSpent;
        mProgression = progression;
        mData = data;
    }

    @Override
    public void onAdded()
    {

    }

    @Override
    public void onRun() throws Throwable
    {
        Realm realm = null;
        try
        {
            realm = Realm.getDefaultInstance();
            // The object is read before the request because trackContent builds its identifying
            // parameters from it.
            LearningObject learningObject = realm.where(LearningObject.class).equalTo("uid", mLearningObjectId).findFirst();
            TrackingResponse trackingResponse = trackContent(learningObject, mSessionTimeSpent, mProgression, mData);
            // The stored progression is the server's value, not the one that was sent. The
            // transaction opens only once the answer is here, so no write waits on the request.
            int progression = trackingResponse.getTracking().getProgression();
            realm.beginTransaction();
            learningObject.setProgression(progression);
            realm.copyToRealmOrUpdate(learningObject);
            realm.commitTransaction();
            CKLog.d("TrackContentAction", "progression updated: "+progression+" for "+learningObject.getTitle());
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
        // Every throwable leads to another run, which repeats both the request and the write.
        return true;
    }

    /**
     * Send track content to the API server.
     *
     * @return a TrackingResponse
     */
    private TrackingResponse trackContent(LearningObject learningObject, int sessionTimeSpent, int progression, String data)
    {
        Map<String, Object> params = new HashMap<>();
        params.put(FIELD_SESSION_TIME_SPENT, sessionTimeSpent);
        params.put(FIELD_PROGRESSION, progression);

        // With a tracking id of 0, the object is identified by its uid and registration guid;
        // otherwise the tracking id alone is sent. For example, uid 42 with tracking id 0 sends
        // itemId 42 and registrationGuid, while tracking id 7 sends only trackingId 7.
        if (learningObject.getTrackingID() == 0)
        {
            params.put(FIELD_ITEM_ID, learningObject.getUid());
            params.put(FIELD_REGISTRATION_ID, learningObject.getRegistrationGuid());
        }
        else
        {
            params.put(FIELD_TRACKING_ID, learningObject.getTrackingID());
        }

        // TextUtils.isEmpty treats null and "" alike, so in both cases the data key is left out of
        // the map.
        if (!TextUtils.isEmpty(data))
        {
            params.put(FIELD_DATA, data);
        }
        return NetworkManager.getInstance().getMellarixService().trackContent(params);
    }

    @Override
    protected void onCancel()
    {

    }
}
