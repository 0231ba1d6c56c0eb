/*
 * Loads a learner's data from the remote service through a chain of asynchronous Retrofit calls,
 * saving each answer through DataManager and reporting progress to a Listener. The chain starts
 * with the profile, and its success starts both the paged training list and three home lists of
 * learning objects side by side. The last training page starts the explore session list, which
 * starts the second session list, which in turn sends one learning objects request per saved
 * session plus a folder request for each campus session. Every callback is wrapped by
 * unlessStopped, so the one flag set by stop silences all answers still pending.
 */
package com.mellarix.learn.network;

import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.TrainingSession;
import com.mellarix.learn.network.responses.LearningObjectsResponse;
import com.mellarix.learn.network.responses.PathSessionFolderResponse;
import com.mellarix.learn.network.responses.ProfileResponse;
import com.mellarix.learn.network.responses.TrainingResponse;
import com.mellarix.learn.network.responses.TrainingSessionsResponse;
import com.mellarix.learn.utils.CKLog;
import com.mellarix.learn.utils.UserManager;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The stop flag is set and never cleared, so an instance serves a single load and a new one is
 * needed to load again.
 */
public class LoadingProcess {

    private static final String TAG = "Network/LoadingProcess";

    /**
     * Page size of the explore session list, which is fetched as one page only, so at most this
     * many such sessions are saved.
     */
    private static final int EXPLORE_TRAINING_LIMIT = 3;
    /**
     * Page size of the second session list, also fetched as one page only.
     */
    private static final int MY_TRAINING_LIMIT = 6;

    /**
     * Called from every callback without a null check, so it must not be null.
     */
    private final Listener mListener;
    /**
     * Read through isStopped by every wrapped callback before it passes an answer on.
     */
    private boolean mStopped;

    public LoadingProcess(Listener listener) {
        mListener = listener;
    }


    /**
     * Only sends the profile request; all further loading happens in callbacks, so the listener
     * hears about it asynchronously.
     */
    public void start() {

        String login = UserManager.getInstance().getUserLogin();

        getProfile(login);

    }

    /**
     * Answers still on their way are then dropped: nothing more is saved, requested or reported.
     */
    public void stop() {
        CKLog.v(TAG, "Stopping loading process...");
        mStopped = true;
    }

    /**
     * A profile failure is fatal and starts nothing else; on success the training chain and the
     * home lists run independently, each reporting on its own.
     */
    public void getProfile(String login) {
        NetworkManager.getInstance().getMellarixService().getProfile(login, unlessStopped(new Callback<ProfileResponse>() {
            @Override
            public void success(ProfileResponse profileResponse, Response response) {
                DataManager.getInstance().saveLearner(profileResponse.getValue());
                mListener.onProgress("Profile OK");

                getTrainings(NetworkManager.DEFAULT_OFFSET);

                getLearningObjectsFromHome();
            }

            @Override
            public void failure(RetrofitError error) {
                CKLog.e(TAG, "Error while retrieving profile: " + error.getMessage());
                mListener.onFatal("Profile error");
            }
        }));
    }

    /* TRAINING SESSIONS */

    public void getTrainings(final int offset) {

        // Pages through trainings: a full page asks for the next offset and a short page ends
        // paging. With a limit of 20 and 45 trainings, offsets 0, 20 and 40 return 20, 20 and 5,
        // and the third page starts the session loading. When the total is an exact multiple of
        // the limit, one extra request returns an empty page, and its size of 0 ends the loop.
        CKLog.v(TAG, "Loading trainings starting from offset " + offset);

        // Held in a final local so the callback compares the page size against the exact limit
        // that was requested.
        final int limit = NetworkManager.DEFAULT_LIMIT;

        NetworkManager.getInstance().getMellarixService().getTrainings(

                offset,
                limit,
                "onlyMobile",

                unlessStopped(new Callback<TrainingResponse>() {

                    @Override
                    public void success(TrainingResponse trainingResponse, Response response) {

                        // With a null body or list, neither the next page nor session loading
                        // starts, and the chain ends as on a failure.
                        if (trainingResponse != null && trainingResponse.getTrainings() != null) {

                            CKLog.v(TAG, trainingResponse.getTrainings().size() + " trainings loaded");

                            DataManager.getInstance().saveTrainings(trainingResponse.getTrainings());

                            if (trainingResponse.getTrainings().size() == limit) {
                                CKLog.v(TAG, "Loading more trainings...");
                                getTrainings(offset + limit);

                            } else {
                                getExploreTrainingSessions();
                                // Reported once, after the last page, not once per page.
                                mListener.onProgress("Trainings OK");
                            }
                        } else {
                            mListener.onFatal("Trainings error");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        CKLog.e(TAG, "Error while retrieving trainings: " + error.getMessage());
                        mListener.onFatal("Trainings error");
                    }
                }));
    }

    /**
     * Single page from the first offset; only its success leads to the second session list, so a
     * failure here also keeps the per-session loading from ever starting.
     */
    public void getExploreTrainingSessions() {
        CKLog.v(TAG, "Loading kc,campus training sessions...");
        NetworkManager.getInstance().getMellarixService().getTrainingSessions(

                NetworkManager.DEFAULT_OFFSET,
                EXPLORE_TRAINING_LIMIT,
                "kc,campus,learning_channel",
                "onlyMobile",

                unlessStopped(new Callback<TrainingSessionsResponse>() {

                    @Override
                    public void success(TrainingSessionsResponse trainingSessionsResponse, Response response) {

                        if (trainingSessionsResponse != null && trainingSessionsResponse.getTrainingSessions() != null) {

                            CKLog.v(TAG, trainingSessionsResponse.getTrainingSessions().size() + " training sessions loaded");

                            DataManager.getInstance().saveTrainingSessions(trainingSessionsResponse.getTrainingSessions());

                            // The next step starts only when a list came back.
                            getMyTrainingsSessions();
                        } else {
                            // Without a list the chain ends as on a failure.
                            mListener.onFatal("Training sessions error");
                            return;
                        }
                        // Reached only on the success branch, after the next request has been
                        // sent.
                        mListener.onProgress("Training sessions OK");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        CKLog.e(TAG, "Error while retrieving trainings: " + error.getMessage());
                        mListener.onFatal("Training sessions error");
                    }
                }));
    }


    /**
     * Second single-page session request; only its success triggers the per-session requests.
     */
    private void getMyTrainingsSessions() {
        CKLog.v(TAG, "Loading blended,distanciel training sessions...");
        NetworkManager.getInstance().getMellarixService().getTrainingSessions(

                NetworkManager.DEFAULT_OFFSET,
                MY_TRAINING_LIMIT,
                "blended,distanciel",
                "onlyMobile",

                unlessStopped(new Callback<TrainingSessionsResponse>() {

                    @Override
                    public void success(TrainingSessionsResponse trainingSessionsResponse, Response response) {

                        if (trainingSessionsResponse != null && trainingSessionsResponse.getTrainingSessions() != null) {

                            CKLog.v(TAG, trainingSessionsResponse.getTrainingSessions().size() + " training sessions loaded");

                            DataManager.getInstance().saveTrainingSessions(trainingSessionsResponse.getTrainingSessions());

                            // Reads the sessions back from DataManager rather than using this
                            // response's list.
                            getLearningObjectsForAllSessions();
                        } else {
                            // Without a list the chain ends as on a failure.
                            mListener.onFatal("Training sessions error");
                            return;
                        }
                        mListener.onProgress("Training sessions OK");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        CKLog.e(TAG, "Error while retrieving trainings: " + error.getMessage());
                        mListener.onFatal("Training sessions error");
                    }
                }));
    }

    /**
     * onFatal means the chain went no further. onFailed and onProgress each mark one finished
     * item, to be compared against onTotalCountUpdate's count plus the
     * NetworkManager.LOADING_WS_NUMBER steps it leaves out (profile, trainings, the two session
     * lists and the three home lists).
     */
    public interface Listener {
        /**
         * Sent by the profile, trainings and both session list callbacks, on a failed call or a
         * null body or list.
         */
        void onFatal(String info);

        /**
         * Sent only when a per-session learning objects, folder or shared learning objects call
         * fails; loading goes on.
         */
        void onFailed(String info);

        /**
         * Also sent when such an item's body or list was null, which still counts that item as
         * done.
         */
        void onProgress(String info);

        /**
         * Sent once per load, from getLearningObjectsForAllSessions, after all per-session
         * requests have been sent.
         */
        void onTotalCountUpdate(int count);
    }

    /* LEARNING OBJECTS */

    private void getLearningObjectsForAllSessions() {

        // Counts sessions whose training modality is "campus"; a session with no training counts
        // once only.
        int campusNumber = 0;

        List<TrainingSession> trainingSessions = DataManager.getInstance().getTrainingSessions();
        CKLog.v(TAG, "Loading learning objects for " + trainingSessions.size() + " sessions...");

        for (TrainingSession loadingTrainingSession : trainingSessions) {

            preloadTrainingSession(loadingTrainingSession);

            // With 4 sessions of which 1 is campus, 5 requests go out and the count sent is 4 + 1
            // = 5.
            if (loadingTrainingSession.getTraining() != null && "campus".equals(loadingTrainingSession.getTraining().getModality()))
                campusNumber++;
        }

        // Campus sessions also load their path folders, so they count twice
        mListener.onTotalCountUpdate(trainingSessions.size() + campusNumber);
    }

    /**
     * Uses the same campus test as the count in getLearningObjectsForAllSessions, which keeps the
     * number of requests and the announced total in step.
     */
    public void preloadTrainingSession(TrainingSession trainingSession) {

        getLearningObjectsForSession(trainingSession);

        if (trainingSession.getTraining() != null && "campus".equals(trainingSession.getTraining().getModality())) {
            getPathSessionFolders(trainingSession);
        }
    }

    /**
     * Fetches only the first page for the session, with the three filter arguments left null; a
     * null body is logged and still counts as progress, while a failed call goes to onFailed
     * instead of ending the load.
     */
    public void getLearningObjectsForSession(final TrainingSession session) {

        final int limit = NetworkManager.DEFAULT_LIMIT;
        CKLog.v(TAG, "Load learning objects for session " + session.getUid());
        NetworkManager.getInstance().getMellarixService().getLearningObjects(
                session.getUid(),
                null,
                null,
                null,
                NetworkManager.DEFAULT_OFFSET,
                limit,
                unlessStopped(new Callback<LearningObjectsResponse>() {
                    @Override
                    public void success(LearningObjectsResponse learningObjectsResponse, Response response) {
                        if (learningObjectsResponse != null && learningObjectsResponse.getValue() != null) {

                            DataManager.getInstance().saveLearningObjectsForTrainingSessions(session, learningObjectsResponse.getValue());
                            CKLog.v(TAG, learningObjectsResponse.getValue().size() + " learning objects loaded for session " + session.getUid());
                        } else {
                            CKLog.w(TAG, "no learning objects found for session " + session.getUid());
                        }
                        mListener.onProgress("LearningObject for session OK");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        CKLog.e(TAG, "Error while retrieving learning objects from session: " + session.getUid(), error);
                        mListener.onFailed("LearningObject for session error");
                    }
                })
        );
    }

    /**
     * Sent only for campus sessions; a null body saves nothing yet still reports progress.
     */
    public void getPathSessionFolders(final TrainingSession session) {
        CKLog.v(TAG, "Load folders for session " + session.getUid());
        NetworkManager.getInstance().getMellarixService().getPathSessionFolders(
                session.getUid(),
                unlessStopped(new Callback<PathSessionFolderResponse>() {
                    @Override
                    public void success(PathSessionFolderResponse pathSessionFolderResponse, Response response) {
                        if (pathSessionFolderResponse != null && pathSessionFolderResponse.getFolders() != null) {

                            DataManager.getInstance().savePathSessionFolders(session, pathSessionFolderResponse.getFolders());
                            CKLog.v(TAG, pathSessionFolderResponse.getFolders().size() + " folders loaded for session " + session.getUid());
                        }
                        mListener.onProgress("Path folder OK");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        CKLog.e(TAG, "Error while retrieving learning objects from session: " + session.getUid(), error);
                        mListener.onFailed("Path folder error");
                    }
                })
        );
    }

    /**
     * One callback instance shared by the three home requests and the favourites request; it saves
     * without tying objects to a session, and its wrapper reads the same stop flag as every other
     * callback.
     */
    private Callback<LearningObjectsResponse> insertLearningObjects = unlessStopped(new Callback<LearningObjectsResponse>() {
        @Override
        public void success(LearningObjectsResponse learningObjectsResponse, Response response) {

            if (learningObjectsResponse != null && learningObjectsResponse.getValue() != null) {

                DataManager.getInstance().saveLearningObjects(learningObjectsResponse.getValue());
            }
            mListener.onProgress("LearningObjects OK");
        }

        @Override
        public void failure(RetrofitError error) {
            CKLog.e(TAG, "Error while retrieving learning objects: " + error.getMessage());
            mListener.onFailed("LearningObjects error");
        }
    });

    /**
     * The three requests run concurrently and all feed insertLearningObjects, so each reports
     * progress or failure once.
     */
    public void getLearningObjectsFromHome() {

        // Recently updated, viewed and rated learning objects
        NetworkManager.getInstance()
                .getMellarixService()
                .getLearningObjects(null, "update", null, true, NetworkManager.DEFAULT_OFFSET, NetworkManager.DEFAULT_LIMIT, insertLearningObjects);

        NetworkManager.getInstance()
                .getMellarixService()
                .getLearningObjects(null, "view", null, true, NetworkManager.DEFAULT_OFFSET, NetworkManager.DEFAULT_LIMIT, insertLearningObjects);

        NetworkManager.getInstance()
                .getMellarixService()
                .getLearningObjects(null, "rate", null, true, NetworkManager.DEFAULT_OFFSET, NetworkManager.DEFAULT_LIMIT, insertLearningObjects);

    }

    /**
     * Nothing in this class calls it, and its answer is counted neither in onTotalCountUpdate nor
     * in the fixed steps the Listener documentation lists.
     */
    public void getFavoriteLearningObjects() {
        NetworkManager.getInstance()
                .getMellarixService()
                .getLearningObjects(null, null, "onlyFavourites", false, NetworkManager.DEFAULT_OFFSET, NetworkManager.DEFAULT_LIMIT, insertLearningObjects);

    }


    /**
     * Passes an answer on to the callback unless the process was stopped meanwhile.
     */
    private <T> Callback<T> unlessStopped(final Callback<T> callback) {
        // Every request in this class passes its callback through here, so after stop neither
        // success nor failure reaches the listener, and the listener's finished count stays below
        // its total.
        return new Callback<T>() {
            @Override
            public void success(T t, Response response) {
                if (!isStopped()) {
                    callback.success(t, response);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isStopped()) {
                    callback.failure(error);
                }
            }
        };
    }

    /**
     * Public read of the flag that the wrapped callbacks check.
     */
    public boolean isStopped() {
        return mStopped;
    }

}
