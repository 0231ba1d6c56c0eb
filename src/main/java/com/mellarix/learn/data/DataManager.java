package com.mellarix.learn.data;

import android.text.TextUtils;
import android.util.SparseArray;

import com.mellarix.learn.data.model.Author;
import com.mellarix.learn.data.model.Comment;
import com.mellarix.learn.data.model.Discussion;
import com.mellarix.learn.data.model.Folder;
import com.mellarix.learn.data.model.LODownloaded;
import com.mellarix.learn.data.model.LOHighlighted;
import com.mellarix.learn.data.model.LOLinked;
import com.mellarix.learn.data.model.LOWeekly;
import com.mellarix.learn.data.model.LastSearch;
import com.mellarix.learn.data.model.Learner;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.data.model.Theme;
import com.mellarix.learn.data.model.Tracking;
import com.mellarix.learn.data.model.Training;
import com.mellarix.learn.data.model.TrainingSession;
import com.mellarix.learn.events.OnDiscussionLoadedEvent;
import com.mellarix.learn.utils.CKLog;
import com.mellarix.learn.utils.CollectionsUtils;
import com.mellarix.learn.utils.StringUtils;
import com.mellarix.learn.utils.UserManager;
import com.ralrilix.framework.utils.PzDate;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DataManager {
	
	/**
	 * Logger tag.
	 */
	private final static String TAG = "DataManager";
	
	private static DataManager INSTANCE = null;
	
	private RealmConfiguration mRealmConfiguration;
		
	/**
	 * Compares learning objects by guid. It is used to treat objects with the same guid as
	 * duplicates.
	 */
	private static Comparator<LearningObject> sLearningObjectGuidComparator = new Comparator<LearningObject>() {
		
		@Override
		public int compare(LearningObject lhs, LearningObject rhs) {
			return lhs.getGuid().compareTo(rhs.getGuid());
		}
	};
	
	/**
	 * Created on first call and shared afterwards.
	 */
	public static DataManager getInstance() {
		
		if (INSTANCE == null) {
			INSTANCE = new DataManager();
		}
		return INSTANCE;
	}
	
	/**
	 * Save learner into Realm database.
	 * 
	 * @param learner learner to save
	 */
	public void saveLearner(Learner learner) {
		
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		realm.copyToRealmOrUpdate(learner);
		realm.commitTransaction();
	}

	/**
	 * Save trainings to Realm database.
	 * 
	 * @param trainings trainings to save
	 */
	public void saveTrainings(List<Training> trainings) {
		
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		realm.copyToRealmOrUpdate(trainings);
		realm.commitTransaction();
	}

	/**
	 * Save training sessions to Realm database.
	 * Filter out training sessions with no training.
	 * 
	 * @param trainingSessions training sessions to save
	 */
	public List<TrainingSession> saveTrainingSessions(List<TrainingSession> trainingSessions) {
		
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		
		// Removes sessions from the caller's list while iterating, so the caller's list is changed
		// too. A session whose training is not stored yet is dropped, so trainings have to be
		// saved before their sessions.
		Iterator<TrainingSession> it = trainingSessions.iterator();
		while (it.hasNext()) {
			
			TrainingSession session = it.next();
			Training training = realm.where(Training.class)
									 .equalTo("uid", session.getTrainingId())
									 .findFirst();
		
			if (training != null) {
				session.setTraining(training);
				// A stored session keeps its content and folders: the server's sessions carry none,
				// and saving one over the stored copy would empty its lists.
				TrainingSession stored = realm.where(TrainingSession.class).equalTo("uid", session.getUid()).findFirst();
				if (stored != null) {
					session.setLearningObjects(new RealmList<LearningObject>());
					for (LearningObject lo : stored.getLearningObjects()) {
						session.getLearningObjects().add(lo);
					}
					session.setFolders(new RealmList<Folder>());
					for (Folder folder : stored.getFolders()) {
						session.getFolders().add(folder);
					}
				}
				training.getTrainingSessions().add(session);
			}
			else {
				//Training not found for this session, removing it from the list...
				CKLog.w(TAG, "Training not found for session " + session.getTitle() + ", removing...");
				it.remove();
			}
		}
		
		// Only sessions that found their training reach this call. The returned list holds the
		// Realm-managed copies, not the objects passed in.
		List<TrainingSession> list = realm.copyToRealmOrUpdate(trainingSessions);
		
		realm.commitTransaction();
		
		return list;
	}

	/**
	 * Save learning objects into Realm database.
	 * 
	 * @param session session containing learning objects
	 * @param learningObjects learning objects to save
	 */
	public void saveLearningObjectsForTrainingSessions(TrainingSession session, List<LearningObject> learningObjects) {
		
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		
		// Training may be null. Then only the session's list receives the objects. The session
		// should be the managed one returned by saveTrainingSessions, since its list is changed
		// inside the transaction.
		Training training = session.getTraining();
		
		for (LearningObject lo : learningObjects) {
			
			session.getLearningObjects().add(lo);
			
			if (training != null) {
				training.getLearningObjects().add(lo);
			}
		}
		realm.copyToRealmOrUpdate(learningObjects);
		realm.commitTransaction();
	}

	
	/**
	 * Save learning objects into Realm database
	 * 
	 * @param learningObjects learning objects to save
	 */
	public void saveLearningObjects(List<LearningObject> learningObjects) {
		
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		
		realm.copyToRealmOrUpdate(learningObjects);
		
		realm.commitTransaction();
	}

	/**
	 * Save favorites into Realm database.
	 * The favorites learning object in database that are not in the parameter list are set as not favorite.
	 * 
	 * @param learningObjects favorite learning objects
	 */
	public void saveLearningObjectsForFavorites(List<LearningObject> learningObjects) {
		
		//Set all LO as not favorite
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		// Clears every favorite flag first, so after the commit the favorites are exactly the ones
		// passed in with isFavorite set. An empty list leaves no favorites.
		List<LearningObject> allDatabaseLO = realm.where(LearningObject.class).findAll();
		for (int i = 0; i < allDatabaseLO.size(); i++) {
			allDatabaseLO.get(i).setIsFavorite(false);
		}
		
		for (LearningObject learningObject : learningObjects) {
			
			// An object that is already stored only gets its favorite flag from the incoming
			// object. The other stored fields are kept, not overwritten by the incoming copy.
			final LearningObject lo = getLearningObject(learningObject.getUid());
			if (lo != null)  {
				//LO already exist in database, update it
				lo.setIsFavorite(learningObject.getIsFavorite());
				
				//Replace in database
				realm.copyToRealmOrUpdate(lo);
			}
			else {
				//New LO, save in db
				realm.copyToRealmOrUpdate(learningObject);
			}
		}
		
		//commit
		realm.commitTransaction();
	}
	
	/**
	 * Save linked learning objects into Realm database.
	 * 
	 * @param learningObject learning object linked with learningObjects
	 * @param linkedLearningObjects list of learningObjects linked
	 */
	public void saveLinkedLearningObjects(LearningObject learningObject, List<LearningObject> linkedLearningObjects) {
		
		//Delete previous data
				Realm realm = Realm.getDefaultInstance();
				RealmResults<LOLinked> previousResults = realm.where(LOLinked.class)
														   .equalTo("learningObjectID", learningObject.getLearningObjectID())
														   .findAll();
				// The old links are deleted in their own transaction before the new ones are
				// written. If the insert below fails, the object has no links left.
				if (!previousResults.isEmpty()) {
					realm.beginTransaction();
					previousResults.clear();
					realm.commitTransaction();
				}
				
				//Create new linked learning objects
				List<LOLinked> linkedObjects = new ArrayList<LOLinked>();
				
				for (LearningObject lo : linkedLearningObjects) {
							
					//We don't insert current loID as link
					if (!lo.getGuid().equals(learningObject.getGuid())) {
						
						LOLinked linked = new LOLinked();
						// The link uid joins both learningObjectIDs, for example 12 and 34 give
						// "12-34". Saving the same pair again updates that row instead of adding a
						// second one.
						linked.setUid(learningObject.getLearningObjectID() + "-" + lo.getLearningObjectID());
						linked.setLearningObjectID(learningObject.getLearningObjectID());
						// Reuses the stored row when present. Otherwise the incoming object is
						// written along with the link.
						LearningObject storedLo = realm.where(LearningObject.class).equalTo("uid", lo.getUid()).findFirst();
						if (storedLo != null) {
							linked.setLinkedLearningObject(storedLo);
						}
						else {
							linked.setLinkedLearningObject(lo);
						}
						linkedObjects.add(linked);
					}
				}
				
				//Insert data into db
				if (!linkedObjects.isEmpty()) {
					realm.beginTransaction();
					realm.copyToRealmOrUpdate(linkedObjects);
					realm.commitTransaction();
				}
	}

	/**
	 * Save weekly learning objects into database.
	 * 
	 * @param learningObjects weekly list of learning objects to save
	 */
	public void saveWeeklyLearningObjects(List<LearningObject> learningObjects) {
		
		List<LOWeekly> weeklyLearningObjects = new ArrayList<LOWeekly>();
		for (LearningObject lo : learningObjects) {
			
			LOWeekly weekly = new LOWeekly();
			// The weekly row's uid is the learning object's uid, so each object has at most one
			// weekly row. Saving it again moves it to the new session.
			weekly.setSessionGuid(lo.getTrainingSession());
			weekly.setUid(lo.getUid());
			weekly.setLearningObject(lo);
			weeklyLearningObjects.add(weekly);
		}
		
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		//Save the learning objects themselves
		realm.copyToRealmOrUpdate(learningObjects);
		
		//Save LOWeekly
		realm.copyToRealmOrUpdate(weeklyLearningObjects);
		
		realm.commitTransaction();
	}
	
	/**
	 * Save highlighted learning objects into database.
	 * 
	 * @param learningObjects highlighted list of learning objects to save
	 */
	public void saveHighlightedLearningObjects(List<LearningObject> learningObjects) {
		
		List<LOHighlighted> highlightedLearningObjects = new ArrayList<LOHighlighted>();
		for (LearningObject lo : learningObjects) {
			
			LOHighlighted highlighted = new LOHighlighted();
			// Keyed by the learning object's uid, so each object has at most one highlighted row.
			// A later save overwrites its sessionGuid.
			highlighted.setSessionGuid(lo.getTrainingSession());
			highlighted.setUid(lo.getUid());
			highlighted.setLearningObject(lo);
			highlightedLearningObjects.add(highlighted);
		}
		
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		//Save the learning objects themselves
		realm.copyToRealmOrUpdate(learningObjects);
		
		//Save LOHighlighted
		realm.copyToRealmOrUpdate(highlightedLearningObjects);
		
		realm.commitTransaction();
	}
	
	/**
	 * Save learning object into Realm database.
	 * 
	 * @param learningObject learning object to save
	 */
	public LearningObject saveLearningObject(LearningObject learningObject) {
		
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		
		LearningObject result = realm.copyToRealmOrUpdate(learningObject);
		
		realm.commitTransaction();
		
		return result;
	}
	
	/**
	 * Save path session folders into Realm database.
	 * 
	 * @param session folder's session
	 * @param folders folders to save
	 */
	public void savePathSessionFolders(TrainingSession session, List<Folder> folders) {
		
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		
		// Maps each folder uid to its folder so parents can be resolved within this batch. A
		// parent that is not in the same list resolves to null.
		SparseArray<Folder> mapFolders = new SparseArray<Folder>();
		for (Folder folder : folders) {
			mapFolders.append(folder.getUid(), folder);
		}
		
		for (Folder folder : folders) {
			session.getFolders().add(folder);
			// Root folders carry parentFolderID 0 (see getRootFolders). They get a null parent
			// unless a folder in the batch has uid 0.
			folder.setParentFolder(mapFolders.get(folder.getParentFolderID()));
			folder.setTrainingSession(session);
		}
		
		realm.copyToRealmOrUpdate(folders);
		realm.commitTransaction();
	}
	
	/**
	 * Save discussions into Realm database.
	 * 
	 * @param discussions discussions to save
	 */
	public void saveDiscussions(List<Discussion> discussions) {
		
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		realm.copyToRealmOrUpdate(discussions);
		realm.commitTransaction();
	}
	
	/**
	 * Change favorite state of learning object (set it into opposite state).
	 * 
	 * @param learningObject learning object to change favorite state
	 */
	public void changeFavoriteState(LearningObject learningObject) {
		
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		// The learning object must be managed by the default Realm. The change is stored only
		// because it happens between begin and commit.
		learningObject.setIsFavorite(!learningObject.getIsFavorite());
		realm.commitTransaction();
	}
	
	/**
	 * Insert a comment into a discussion and post an event.
	 * 
	 * @param discussion discussion into insert comment
	 * @param comment comment to insert into discussion
	 */
	public void insertCommentInDiscussion(Discussion discussion, Comment comment) {
		
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		// The discussion must be managed for the added comment to be stored with it.
		discussion.getComments().add(comment);
		realm.copyToRealmOrUpdate(comment);
		realm.commitTransaction();
		
		// Posted after the commit, so subscribers that re-query find the new comment.
		EventBus.getDefault().post(new OnDiscussionLoadedEvent());
	}
	
	/**
	 * Save downloaded state of {@link LearningObject}.
	 * 
	 * @param guid guid of lo to save
	 * @param isCompleted completed status to save
	 */
	public void saveLODownloaded(String guid, boolean isCompleted) {
		
		Realm realm = Realm.getDefaultInstance();
		// Only updates an existing download record. Nothing happens when none exists for this
		// guid, so createDownloadedLearningObject must run first.
		LODownloaded downloaded =  realm.where(LODownloaded.class).equalTo("uid", guid).findFirst();
		if (downloaded != null) {
			realm.beginTransaction();
			
			downloaded.setIsCompleted(isCompleted);
			if (isCompleted) {
				// The stored format "yyyy-MM-dd HH:mm:ss" sorts as text in time order, for example
				// "2015-01-09 08:00:00" < "2015-01-10 07:00:00". getDownloadedLearningObjects
				// relies on this for its date sort.
				downloaded.setDownloadedDate(PzDate.getNowString("yyyy-MM-dd HH:mm:ss"));
			}
			realm.copyToRealmOrUpdate(downloaded);
			realm.commitTransaction();
		}
	}
	
	/**
	 * Insert search into Realm database.
	 * 
	 * @param search {@link LastSearch} search to save
	 */
	public void insertSearchQuery(LastSearch search) {
		
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		
		// The new id is the highest stored id plus one. It is read inside this transaction. For
		// example, a stored "7" gives "8", and an empty table gives "1".
		int id = getLastSearchId() + 1;
		search.setUid(String.valueOf(id));
		realm.copyToRealmOrUpdate(search);
		realm.commitTransaction();
		
	}
	
	/**
	 * Return not completed learning objects of training sessions for home page.
	 * 
	 * @return List&lt;LearningObject&gt; List of learning objects.
	 */
	public List<LearningObject> getLearningObjectsForHome() {
		
		List<LearningObject> realmObjects = new ArrayList<LearningObject>();
		List<LearningObject> loObjects = new ArrayList<LearningObject>();
		
		Realm realm = Realm.getDefaultInstance();
		// Exclude KC & Campus & Learning Channel
		RealmResults<TrainingSession> query = realm.where(TrainingSession.class)
			.notEqualTo("training.modality", "kc")
			.notEqualTo("training.modality", "campus")
			.notEqualTo("training.modality", "learning_channel")
			.findAllSorted("uid", true);

		// Sessions come in uid order. Within each session the unfinished objects are sorted by
		// sortOrder, then appended, so objects of different sessions never mix.
		for (TrainingSession trainingSession : query) {
			for (LearningObject lo : trainingSession.getLearningObjects()) {
				if (UserManager.getInstance().isMobile()) {
					
					// For mobile users this keeps only objects flagged as mobile. progression <
					// 100 means not completed.
					if (lo.getIsMobile() == UserManager.getInstance().isMobile() && lo.getProgression() < LearningObject.LO_MAX_PROGRESSION) {
						loObjects.add(lo);
					}
				}
				else {
					
					if (lo.getProgression() < LearningObject.LO_MAX_PROGRESSION) {
						loObjects.add(lo);
					}
				}
			}
			
			Collections.sort(loObjects, new Comparator<LearningObject>() {
				
				@Override
				public int compare(LearningObject lhs, LearningObject rhs) {
					return lhs.getSortOrder() - rhs.getSortOrder();
				}
			});
			
			realmObjects.addAll(loObjects);
			// loObjects is reused for each session, so it has to be emptied after its content is
			// appended.
			loObjects.clear();
		}
		
		return realmObjects;
	}

	/**
	 * Return learning objects in favorite.
	 * 
	 * @return List&lt;LearningObject&gt; List of learning objects in favorite.
	 */
	public List<LearningObject> getFavorites() {
		
		Realm realm = Realm.getDefaultInstance();
		// Mobile users see only favorites flagged as mobile. Other users see every favorite.
		return UserManager.getInstance().isMobile() ? 
						realm.where(LearningObject.class)
							 .equalTo("isMobile", UserManager.getInstance().isMobile())
							 .equalTo("isFavorite", true)
							 .findAllSorted("uid", true) :
						realm.where(LearningObject.class)
							 .equalTo("isFavorite", true)
							 .findAllSorted("uid", true);
	}
	
	/**
	 * Return training sessions with modality KC or Campus or Learning Channel.
	 * 
	 * @return List&lt;TrainingSession&gt; kc, campus and learning channel training sessions.
	 */
	public List<TrainingSession> getKcOrCampusOrLearningChannelTrainings() {
		
		Realm realm = Realm.getDefaultInstance();
		return realm.where(TrainingSession.class)
					.equalTo("training.modality", "kc")
					.or()
					.equalTo("training.modality", "campus")
					.or()
					.equalTo("training.modality", "learning_channel")
					.findAllSorted("uid", true);
	}
	
	/**
	 * Get training sessions having a modality which is not kc, campus or learning channel.
	 * 
	 * @return List&lt;TrainingSession&gt; training sessions without kc, campus or learning channel.
	 */
	public List<TrainingSession> getNotKcNorCampusNorLearningChannelTrainingSessions() {
		
		List<TrainingSession> sessions = new ArrayList<TrainingSession>();
		
		Realm realm = Realm.getDefaultInstance();
		RealmResults<Training> query = realm.where(Training.class)
											.notEqualTo("modality", "kc")
											.notEqualTo("modality", "campus")
											.notEqualTo("modality", "learning_channel")
											.findAll();
		
		// Sessions come grouped by training, in query order, and are not sorted.
		for (Training training : query) {
			RealmList<TrainingSession> trainingSessions = training.getTrainingSessions();
			sessions.addAll(trainingSessions);
		}
		
		return sessions;
	}
	
	/**
	 * Get training sessions having a modality which is kc or learning channel.
	 * 
	 * @return List&lt;TrainingSession&gt; training sessions of kc or learning channel.
	 */
	public List<TrainingSession> getKcAndLearningChannelTrainingsSession() {
		
		Realm realm = Realm.getDefaultInstance();
		// Campus sessions are excluded here, unlike getKcOrCampusOrLearningChannelTrainings. The
		// result is unsorted.
		return realm.where(TrainingSession.class)
					.equalTo("training.modality", "kc")
					.or()
					.equalTo("training.modality", "learning_channel")
					.findAll();
	}
	
	/**
	 * Return training sessions.
	 * 
	 * @return List&lt;TrainingSession&gt; List of training sessions.
	 */
	public List<TrainingSession> getTrainingSessions() {
		
		Realm realm = Realm.getDefaultInstance();
		return realm.where(TrainingSession.class).findAll();
	}
	
	/**
	 * Return at most 50 learning objects ordered by the field specified, without duplicated guids.
	 * 
	 * @param orderField field to order
	 * @param isAscending boolean indicating that order should be ascending (false for descending)
	 * @return List&lt;LearningObject&gt; List of learning objects.
	 */
	public List<LearningObject> getLearningObjectsOrdered(String orderField, boolean isAscending) {
		
		List<LearningObject> learningObjects = new ArrayList<LearningObject>();
		
		Realm realm = Realm.getDefaultInstance();
		
		List<String> loGuids = new ArrayList<String>();
		RealmResults<LearningObject> query;
		
		if (UserManager.getInstance().isMobile()) {
			
			query = realm.where(LearningObject.class)
						 .equalTo("isMobile", UserManager.getInstance().isMobile())
						 .findAll();
		}
		else {
			query = realm.where(LearningObject.class)
						 .findAll();
		}
		
		// The second key, uid ascending, breaks ties on orderField, so rows with equal values keep
		// a fixed order between calls.
		query.sort(orderField, isAscending, "uid", true);
		
		// The 50 cap is applied before guid de-duplication. If some of the first 50 share a guid,
		// fewer than 50 objects come back, and nothing past position 50 fills the gap.
		for (LearningObject learningObject : query.subList(0, Math.min(query.size(), 50))) {
			
			if (!loGuids.contains(learningObject.getGuid())) {
				learningObjects.add(learningObject);
				loGuids.add(learningObject.getGuid());
			}
		}
		
		return learningObjects;
	}
	
	/**
	 * Get training sessions of "my trainings" (all training except KC & Campus &Learning Channel).
	 * 
	 * @return List&lt;TrainingSession&gt; trainings without KC & Campus & Learning Channel.
	 */
	public List<TrainingSession> getMyTrainings() {
		
		Realm realm = Realm.getDefaultInstance();
		RealmResults<TrainingSession> query = realm.where(TrainingSession.class)
													// Exclude KC & Campus & Learning Channel
													.notEqualTo("training.modality", "kc")
													.notEqualTo("training.modality", "campus")
													.notEqualTo("training.modality", "learning_channel")
													.findAll();
		
		query.sort("uid", true);
		return query;
	}
	
	/**
	 * Return a training with id specified.
	 * 
	 * @param uid id of the training
	 * @return Training training with id specified or null if not found
	 */
	public Training getTrainingWithId(String uid) {
		
		Realm realm = Realm.getDefaultInstance();
		return realm.where(Training.class)
				    .equalTo("uid", uid)
				    .findFirst();
	}
		
	/**
	 * Return not completed learning objects in a training session specified by session id.
	 * 
	 * @param uid id of the training session
	 * @return List&lt;LearningObject&gt; learning objects in a training session which are not completed.
	 */
	public List<LearningObject> getNotCompletedLoForTrainingSessionId(String uid) {
		
		Realm realm = Realm.getDefaultInstance();
		
		RealmResults<LearningObject> list;
		
		if (UserManager.getInstance().isMobile()) {
			
			list = realm.where(LearningObject.class)
						.equalTo("isMobile", UserManager.getInstance().isMobile())
						.equalTo("trainingSession", uid)
						.lessThan("progression", LearningObject.LO_MAX_PROGRESSION)
						.findAll();
		}
		else {
			list = realm.where(LearningObject.class)
						.equalTo("trainingSession", uid)
						.lessThan("progression", LearningObject.LO_MAX_PROGRESSION)
						.findAll();
		}
		
		list.sort("sortOrder", true);
		
		return list;
	}
	
	/**
	 * Return completed learning objects in a training session specified by session id.
	 * 
	 * @param uid id of the training session
	 * @return List&lt;LearningObject&gt; learning objects in a training session which are completed.
	 */
	public List<LearningObject> getCompletedLoForTrainingSessionId(String uid) {
		
		Realm realm = Realm.getDefaultInstance();
		
		RealmResults<LearningObject> list = realm.where(LearningObject.class)
											   	 .equalTo("trainingSession", uid)
											   	 .equalTo("progression", LearningObject.LO_MAX_PROGRESSION)
											   	 .findAll();
			
		list.sort("sortOrder", true);
		
		return list;
	}
	
	/**
	 * Return number of completed los in a training session specified by session id.
	 * 
	 * @param uid id of the training session
	 * @return int number of learning objects completed
	 */
	public int getCompletedLoSizeForTrainingSessionId(String uid) {
		
		Realm realm = Realm.getDefaultInstance();
		
		return realm.where(LearningObject.class)
					.equalTo("trainingSession", uid)
					.equalTo("progression", LearningObject.LO_MAX_PROGRESSION)
					.findAll()
					.size();
	}
	
	/**
	 * Return a training session with id specified.
	 * 
	 * @param uid id of the training session
	 * @return TrainingSession training session with id specified or null if not found
	 */
	public TrainingSession getTrainingSessionWithId(String uid) {
		
		Realm realm = Realm.getDefaultInstance();
		return realm.where(TrainingSession.class)
				    .equalTo("uid", uid)
				    .findFirst();
	}
		
	/**
	 * Return a learning object with id specified.
	 * 
	 * @param learningObjectID id of the learning object
	 * @return LearningObject learning object with id specified or null if not found.
	 */
	public LearningObject getLearningObject(int learningObjectID) {
		
		Realm realm = Realm.getDefaultInstance();
		return realm.where(LearningObject.class)
				    .equalTo("uid", learningObjectID)
				    .findFirst();
	}
	
	/**
	 * Return a learning object with guid specified.
	 * 
	 * @param guid guid of the learning object
	 * @return LearningObject learning object with guid specified or null if not found.
	 */
	public LearningObject getLearningObjectByGuid(String guid) {
		
		Realm realm = Realm.getDefaultInstance();
		return realm.where(LearningObject.class)
				    .equalTo("guid", guid)
				    .findFirst();
	}

	/**
	 * Return a downloaded learning object with guid specified.
	 * 
	 * @param guid guid of the downloaded learning object
	 * @return LODownloaded downloaded learning object with guid specified or null if not found.
	 */
	public LODownloaded getDownloadedLearningObject(String guid) {

		Realm realm = Realm.getDefaultInstance();
		// Brings this thread's Realm up to date first, so a download state committed on another
		// thread is visible.
		realm.refresh();

		return realm.where(LODownloaded.class)
					.equalTo("uid", guid)
					.findFirst();
	}

	/**
	 * Create a downloaded learning object corresponding to learning object
	 * specified.
	 * 
	 * @param learningObject learning object corresponding to the downloaded los
	 * @return LODownloaded {@link LODownloaded} created to be inserted into Realm
	 */
	public LODownloaded createDownloadedLearningObject(LearningObject learningObject) {
		
		Realm realm = Realm.getDefaultInstance();
		
		LODownloaded downloaded = learningObject.getLearningObjectDownloaded();
		if (downloaded == null) {
			realm.beginTransaction();
			LODownloaded newDownloaded = new LODownloaded();
			// The download record is keyed by the learning object's guid. saveLODownloaded,
			// getDownloadedLearningObject and deleteLODownloaded look it up by that guid.
			newDownloaded.setUid(learningObject.getGuid());
			newDownloaded.setLearningObject(learningObject);
			downloaded = realm.copyToRealmOrUpdate(newDownloaded);
			learningObject.setLearningObjectDownloaded(downloaded);
			realm.commitTransaction();
		}
		else {
			realm.beginTransaction();
			// An existing record is reused and marked not completed again. Its previous
			// downloadedDate stays until the next completion.
			downloaded.setIsCompleted(false);
			realm.commitTransaction();
		}
		
		return downloaded;
	}
	
	/**
	 * Return all downloaded learning objects.
	 * 
	 * @return RealmResults&lt;LODownloaded&gt; all learning object downloaded
	 */
	public RealmResults<LODownloaded> getDownloadedLearningObjects() {

		Realm realm = Realm.getDefaultInstance();
		RealmResults<LODownloaded> loDownloaded = realm.where(LODownloaded.class).findAll();
		// Newest completed download first. A record never completed has no date set here.
		loDownloaded.sort("downloadedDate", false);
		
		return loDownloaded;
	}
	
	/**
	 * Return training session of a learning object specified.
	 * 
	 * @param learningObject learning objects to find training session
	 * @return TrainingSession training session of learning object specified (null if not found)
	 */
	public TrainingSession getTrainingSessionForLearningObject(LearningObject learningObject) {
		
		Realm realm = Realm.getDefaultInstance();
		return realm.where(TrainingSession.class)
					.equalTo("uid", learningObject.getTrainingSession())
					.findFirst();
	}

	/**
	 * Return weekly learning objects for session id specified.
	 * 
	 * @param sessionId session id to search
	 * @return List&lt;LearningObject&gt; weekly learning objects for session id
	 */
	public List<LearningObject> getWeeklyLearningObjectsForSessionId(String sessionId) {
		
		Realm realm = Realm.getDefaultInstance();
		RealmResults<LOWeekly> weeklies = realm.where(LOWeekly.class)
									 .equalTo("sessionGuid", sessionId)
									 .findAll();
		
		List<LearningObject> learningObjects = new ArrayList<LearningObject>();
		for (LOWeekly weekly : weeklies) {
			learningObjects.add(weekly.getLearningObject());
		}
		
		Collections.sort(learningObjects, new Comparator<LearningObject>() {
			
			@Override
			public int compare(LearningObject lo1, LearningObject lo2) {
				
				return lo1.getSortOrder() - lo2.getSortOrder();
			}
		});
		
		return learningObjects;
	}
	
	/**
	 * Return number of weekly learning objects for session id specified.
	 * 
	 * @param sessionId session id to count learning objects for
	 * @return int number of learning objects for session
	 */
	public int getWeeklyLearningObjectsSizeForSessionId(String sessionId) {
		
		Realm realm = Realm.getDefaultInstance();
		RealmResults<LOWeekly> weeklies = realm.where(LOWeekly.class)
									 .equalTo("sessionGuid", sessionId)
									 .findAll();
		
		return weeklies.size();
	}
	
	/**
	 * Return highlighted learning objects for session id specified.
	 * 
	 * @param sessionId session id to search
	 * @return List&lt;LearningObject&gt; highlighted learning objects for session id
	 */
	public List<LearningObject> getHighlightedLearningObjectsForSessionId(String sessionId) {
		
		Realm realm = Realm.getDefaultInstance();
		RealmResults<LOHighlighted> highlightedObjects = realm.where(LOHighlighted.class)
									 .equalTo("sessionGuid", sessionId)
									 .findAll();
		
		List<LearningObject> learningObjects = new ArrayList<LearningObject>();
		for (LOHighlighted highlighted : highlightedObjects) {
			learningObjects.add(highlighted.getLearningObject());
		}
		
		Collections.sort(learningObjects, new Comparator<LearningObject>() {
			
			@Override
			public int compare(LearningObject lo1, LearningObject lo2) {
				
				return lo1.getSortOrder() - lo2.getSortOrder();
			}
		});
		
		return learningObjects;
	}
	
	/**
	 * Filter learning objects of sessionId with 'video' or 'youtube' type.
	 * 
	 * @param sessionId session id to search in
	 * @return List of sorted learning objects of type video or youtube.
	 */
	public List<LearningObject> getVideoLearningObjectsForSessionId(String sessionId) {
		
		Realm realm = Realm.getDefaultInstance();
		RealmResults<LearningObject> realmResults = realm.where(LearningObject.class)
				  							 .equalTo("trainingSession", sessionId)
				  							 .beginGroup()
				  							 .equalTo("runtime", "video")
				  							 .or()
				  							 .equalTo("runtime", "youtube")
				  							 .endGroup()
				  							 .findAll();
		
		realmResults.sort("sortOrder", true);
		return realmResults;
	}
	
	/**
	 * Filter learning objects of sessionId with 'url' or 'reading' type.
	 * 
	 * @param sessionId session id to search in
	 * @return List of sorted learning objects of type 'url' or 'reading'.
	 */
	public List<LearningObject> getTextLearningObjectsForSessionId(String sessionId) {
		
		Realm realm = Realm.getDefaultInstance();
		RealmResults<LearningObject> realmResults = realm.where(LearningObject.class)
				  .equalTo("trainingSession", sessionId)
				  .beginGroup()
				  .equalTo("runtime", "reading")
				  .or()
				  .equalTo("runtime", "url")
				  .endGroup()
				  .findAll();

		realmResults.sort("sortOrder", true);
		return realmResults;
	}

	/**
	 * Filter learning objects of sessionId with 'audio' type.
	 * 
	 * @param sessionId session id to search in
	 * @return List of sorted learning objects of type audio.
	 */
	public List<LearningObject> getAudioLearningObjectsForSessionId(String sessionId) {
		
		// checkIsMobile is false here, so mobile users also get objects not flagged as mobile.
		RealmResults<LearningObject> realmResults = getLearningObjectsForSessionIdAndType(sessionId, 
																						   "audio", 
																						   false);
		realmResults.sort("sortOrder", true);
		return realmResults;
	}
	
	/**
	 * Filter learning objects of sessionId with 'scorm' type.
	 * 
	 * @param sessionId session id to search in
	 * @return List of sorted learning objects of type scorm.
	 */
	public List<LearningObject> getInteractiveLearningObjectsForSessionId(String sessionId) {
		
		RealmResults<LearningObject> realmResults = getLearningObjectsForSessionIdAndType(sessionId, 
																		"scorm", 
																		false);
		realmResults.sort("sortOrder", true);
		return realmResults;
	}
	
	/**
	 * Filter learning objects of sessionId with type specified.
	 * 
	 * @param sessionId session id to search in
	 * @param loType type to filter learning objects
	 * @param checkIsMobile boolean that indicates if the user filter lo that are for mobile
	 * @return List of learning objects of type specified.
	 */
	public RealmResults<LearningObject> getLearningObjectsForSessionIdAndType(String sessionId, String loType, boolean checkIsMobile) {
		
		Realm realm = Realm.getDefaultInstance();
		
		// The mobile filter applies only when the caller asks for it and the user is mobile.
		return checkIsMobile && UserManager.getInstance().isMobile() ?
						 realm.where(LearningObject.class)
							   .equalTo("trainingSession", sessionId)
							   .equalTo("runtime", loType)
							   .equalTo("isMobile", true)
							   .findAll() :
						realm.where(LearningObject.class)
							 .equalTo("trainingSession", sessionId)
							 .equalTo("runtime", loType)
							 .findAll();
	}
		
	/**
	 * Retrieve the list of last queries sorted by date.
	 * 
	 * @return {@link LastSearch} a list of last queries in search
	 */
	public RealmResults<LastSearch> getLastSearchQueries() {
		Realm realm = Realm.getDefaultInstance();
		// Newest search first.
		return realm.where(LastSearch.class)
					.findAllSorted(LastSearch.FIELD_DATE, false);
	}
	
	/**
	 * Return last search id.
	 * 
	 * @return int last saved id for LastSearch
	 */
	private int getLastSearchId() {
		
		Realm realm = Realm.getDefaultInstance();
		// The highest uid as a number ("10" beats "9"). Returns 0 when no search is stored, so the
		// first inserted search gets id 1. The stored uid must parse as an int.
		int max = 0;
		for (LastSearch search : realm.where(LastSearch.class).findAll()) {
			max = Math.max(max, Integer.valueOf(search.getUid()));
		}
		return max;
	}

	/**
	 * Retrieve search results based on the input text with all criteria.
	 * 
	 * @param text the string to search for
	 * @param timeRange available: 10 | 20 | 30 (minutes) <i>or</i> any value outside for all
	 * @param learningObjectType runtime of the learning objects to search (empty for all)
	 * @param currentFilter the field to sort results by
	 * @param ascendingFilter boolean to sort results in ascending mode if true (descending if false)
	 * @return {@link LearningObject} the list of results
	 */
	public RealmResults<LearningObject> searchLearningObject(String text, int timeRange, String learningObjectType, 
			String currentFilter, boolean ascendingFilter) {
		
		final Realm realm = Realm.getDefaultInstance();
		
		// Sorting falls back to uid ascending when currentFilter values are equal.
		String[] filterArray = new String[]{currentFilter, "uid"};
		boolean[] ascendingFilterArray = new boolean[]{ascendingFilter, true};	
		
		RealmQuery<LearningObject> query = realm.where(LearningObject.class);
		
		// timeRange 10 keeps duration < 10, 20 keeps 10..30 inclusive, and 30 keeps > 30. Any
		// other value, 0 for example, adds no duration filter.
		switch (timeRange) {
			case LearningObject.SHORT_DURATION :
				query.lessThan("duration", 10);
				break;
			case LearningObject.MEDIUM_DURATION :
				
				query.greaterThanOrEqualTo("duration", 10)
					 .lessThanOrEqualTo("duration", 30);
				break;
			case LearningObject.LONG_DURATION :
				
				query.greaterThan("duration", 30);
				break;
		}
		
		if (!TextUtils.isEmpty(learningObjectType)) {
			query.equalTo("runtime", learningObjectType);
		}
		
		if (UserManager.getInstance().isMobile()) {
			
			query.equalTo("isMobile", true);
		}
		
		//Normalize search string
		String normalizedQuery = StringUtils.normalizeString(text);
		
		//Search string
		if (!TextUtils.isEmpty(text)) {
			
			// The normalized query is matched against the normalized fields, with case-insensitive
			// contains. Title, summary and code are OR-ed inside one group so the other filters
			// still apply to all three.
			query.beginGroup()
				 .contains("normalizedTitle", normalizedQuery, false).or()
				 .contains("normalizedSummary", normalizedQuery, false).or()
				 .contains("normalizedCode", normalizedQuery, false);
			query.endGroup();
		}
		
		return query.findAllSorted(filterArray, ascendingFilterArray);
	}
	
	/**
	 * Delete downloaded lo specified by guid.
	 * 
	 * @param guid guid of lo to delete download
	 */
	public void deleteLODownloaded(String guid) {
		
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		LODownloaded result = realm.where(LODownloaded.class).equalTo("uid", guid).findFirst();
		if (result != null) {
			// Deleting a guid with no download record is a no-op, but an empty transaction is
			// still committed.
			result.removeFromRealm();
		}
		realm.commitTransaction();
	}
	
	/**
	 * Clean database parts.
	 * 
	 * @param includeLocalData boolean indicating that local data (download, tracking and search) should be removed too.
	 */
	public void cleanDatabase(boolean includeLocalData) {
		
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		
		// Remove all that is not downloaded lo
		deleteAllLOExceptDownloaded();
		
		// Remove themes
		realm.clear(Theme.class);
		
		// Remove folders
		realm.clear(Folder.class);
		
		// Remove training sessions
		realm.clear(TrainingSession.class);
		
		// Remove trainings
		realm.clear(Training.class);
		
		// Remove lo highlighted and weekly
		realm.clear(LOHighlighted.class);
		realm.clear(LOWeekly.class);
		
		// Remove lo linked
		realm.clear(LOLinked.class);
		
		// Remove authors
		realm.clear(Author.class);
		
		// Remove comments
		realm.clear(Comment.class);
		
		// Remove discussions
		realm.clear(Discussion.class);
		
		// Remove learner
		realm.clear(Learner.class);
		
		if (includeLocalData) {
			
			// Remove downloaded lo
			realm.clear(LODownloaded.class);
			
			// Remove search results
			realm.clear(LastSearch.class);
			
			// Remove tracking
			realm.clear(Tracking.class);
		}
		
		realm.commitTransaction();
	}
	
	/**
	 * Delete all learning objects that are not downloaded.
	 */
	private void deleteAllLOExceptDownloaded() {
		Realm realm = Realm.getDefaultInstance();
		// Learning objects that have a download record survive a clean, so downloaded content
		// stays reachable. With includeLocalData the download records are cleared below, but these
		// learning objects stay. The records are matched by guid, since every save of a server copy
		// clears the object's learningObjectDownloaded link.
		RealmQuery<LearningObject> query = realm.where(LearningObject.class).isNull("learningObjectDownloaded");
		for (LODownloaded downloaded : realm.where(LODownloaded.class).findAll()) {
			query.notEqualTo("guid", downloaded.getUid());
		}
		query.findAll().clear();
	}

	/**
	 * Return number of not completed learning objects in a training session specified by session id.
	 * 
	 * @param sessionId id of the session to find lo by
	 * @return int number of not completed learning objects for this training session
	 */
	public int getNotCompletedLearningObjectsSizeForSessionId(String sessionId) {
		
		Realm realm = Realm.getDefaultInstance();
		return realm.where(LearningObject.class)
			 		.equalTo("trainingSession", sessionId)
			 		.lessThan("progression", LearningObject.LO_MAX_PROGRESSION)
			 		.findAll()
			 		.size();
	}
	
	/**
	 * Return number of completed learning objects in a training session specified by session id.
	 * 
	 * @param sessionId id of the session to find lo by
	 * @return int number of completed learning objects for this training session
	 */
	public int getCompletedLearningObjectsSizeForSessionId(String sessionId) {
		
		Realm realm = Realm.getDefaultInstance();
		return realm.where(LearningObject.class)
			 		.equalTo("trainingSession", sessionId)
			 		.equalTo("progression", LearningObject.LO_MAX_PROGRESSION)
			 		.findAll()
			 		.size();
	}
	
	/**
	 * Return learner.
	 * 
	 * @return {@link Learner} learner connected.
	 */
	public Learner getLearner() {
		
		Realm realm = Realm.getDefaultInstance();
		// Returns the first stored learner, or null when the table is empty.
		return realm.where(Learner.class)
				    .findFirst();
	}

	/**
	 * Get related learning objects of learningObject specified.
	 * 
	 * @param learningObject learning object to find related objects for
	 * @return List&lt;LearningObject&gt; related learning objects of learningObject specified (null if it has no theme)
	 */
	public List<LearningObject> getRelatedLearningObjects(LearningObject learningObject) {
		
		// Null, not an empty list, when the object has no theme. Callers have to tell the two
		// apart.
		List<LearningObject> results = null;
		if (learningObject.getTheme() != null) {
			
			results = new ArrayList<LearningObject>();
			
			// The theme name may hold several themes separated by commas. For example "Sales,
			// Leadership" gives two searches, "Sales" and "Leadership", after trim.
			String[] themes = learningObject.getTheme().getName().split(",");
			for (String theme : themes) {
				
				Realm realm = Realm.getDefaultInstance();
				
				RealmResults<LearningObject> result;
				
				if (UserManager.getInstance().isMobile()) {
					
					result = realm.where(LearningObject.class)
							.contains("theme.name", theme.trim())
							.equalTo("isMobile", true)
							.findAll();
				}
				else {
					result = realm.where(LearningObject.class)
							.contains("theme.name", theme.trim())
							.findAll();	
				}
				
				result.sort("uid", true);
				
				for (LearningObject lo : result) {
					
					// The same guid found through two themes is added only once. The first
					// occurrence keeps its place.
					if (!CollectionsUtils.contains(results, lo, sLearningObjectGuidComparator)) {
						results.add(lo);
					}
				}
			}
		}
		
		return results;
	}
	
	/**
	 * Get linked learning objects of learningObject specified.
	 * 
	 * @param learningObject learning object to find linked objects for
	 * @return List&lt;LearningObject&gt; linked learning objects of learningObject specified
	 */
	public List<LearningObject> getLinkedLearningObjects(LearningObject learningObject) {
		
		Realm realm = Realm.getDefaultInstance();
		
		RealmResults<LOLinked> result;
		if (UserManager.getInstance().isMobile()) {
			result =  realm.where(LOLinked.class)
					  .equalTo("learningObjectID", learningObject.getLearningObjectID())
					  .equalTo("linkedLearningObject.isMobile", true)
					  .findAll();
		}
		else {
			result =  realm.where(LOLinked.class)
					  .equalTo("learningObjectID", learningObject.getLearningObjectID())
					  .findAll();
		}
		
		result.sort("learningObjectID", true);
		
		List<LearningObject> linkedLearningObjects = new ArrayList<LearningObject>();
		
		for (LOLinked link : result) {
			
			linkedLearningObjects.add(link.getLinkedLearningObject());
		}
		
		return linkedLearningObjects;
	}
	
	/**
	 * Get discussions linked to context guid specified.
	 * 
	 * @param contextGuid guid of the learning object or training session to find discussions for
	 * @return List&lt;Discussion&gt; discussions sorted by date
	 */
	public List<Discussion> getDiscussionsForContextGuid(String contextGuid) {
		
		Realm realm = Realm.getDefaultInstance();
		// Matches every discussion stored under this context guid, in any context, newest first.
		return realm.where(Discussion.class)
						.equalTo(Discussion.FIELD_UID, contextGuid)
						.findAllSorted(Discussion.FIELD_DATE, false);
	}

	/**
	 * Find discussion by learning object guid specified.
	 * 
	 * @param learningObjectGuid guid of the learning object to find discussion for
	 * @return Discussion discussion for the learning object uid specified (null if not found)
	 */
	public Discussion getDiscussionForLearningObjectId(String learningObjectGuid) {
		
		Realm realm = Realm.getDefaultInstance();
		return realm.where(Discussion.class)
				.equalTo(Discussion.FIELD_UID, learningObjectGuid)
				.equalTo(Discussion.FIELD_CONTEXT, Discussion.CONTEXT_LEARNING_OBJECT)
				.findFirst();
	}
	
	/**
	 * Get all learning objects of training session specified by uid.
	 * 
	 * @param sessionUid uid of the session to find learning objects for
	 * @return List&lt;LearningObject&gt; all learning object of the session specified by uid.
	 */
	public List<LearningObject> getLearningObjectsForTrainingSession(String sessionUid) {
		
		Realm realm = Realm.getDefaultInstance();
		RealmQuery<LearningObject> query = realm.where(LearningObject.class)
							  .equalTo("trainingSession", sessionUid);
		
		if (UserManager.getInstance().isMobile()) {
			
			// Mobile users see only objects flagged as mobile. Other users see all of them.
			query = query.equalTo("isMobile", UserManager.getInstance().isMobile());
		}
		RealmResults<LearningObject> list = query.findAll();
		
		list.sort("sortOrder", true);
		
		return list;
	}
      
    /**
     * Get all learning objects of a folder specified by id.
     * 
     * @param folderId id of the folder to find learning objects for
     * @return List&lt;LearningObject&gt; all learning object of the folder specified by id.
     */
    public List<LearningObject> getLearningObjectsForFolder(int folderId) {
    	
    	Realm realm = Realm.getDefaultInstance();
    	RealmQuery<LearningObject> query = realm.where(LearningObject.class)
    						  .equalTo("folderId", folderId);
    	
    	if (UserManager.getInstance().isMobile()) {
    		
    		query = query.equalTo("isMobile", UserManager.getInstance().isMobile());
    	}
    	RealmResults<LearningObject> list = query.findAll();
    	
    	list.sort("sortOrder", true);
    	
    	return list;
    }
    
    /**
     * Get folder specified by id.
     * 
     * @param folderId id of the folder to find
     * @return Folder folder of id specified or null
     */
    public Folder getFolder(int folderId) {
    	
    	Realm realm = Realm.getDefaultInstance();
    	return realm.where(Folder.class)
    				.equalTo("uid", folderId)
    				.findFirst();
    }

	/**
	 * Get sub folders of a folder specified by id.
	 * 
	 * @param folderId id of the folder to find sub folders for
	 * @return List&lt;Folder&gt; subfolders of folder specified by id
	 */
	public List<Folder> getSubFolders(int folderId) {
		
		Realm realm = Realm.getDefaultInstance();
		RealmResults<Folder> list = realm.where(Folder.class)
					.equalTo("parentFolderID", folderId)
					.findAll();
		list.sort("sortOrder", true);
		
		return list;
	}
	
	/**
	 * Get root folders of a training session specified by guid.
	 * 
	 * @param sessionGUID GUID of the training session
	 * @return List&lt;Folder&gt; root folders of training session specified by guid
	 */
	public List<Folder> getRootFolders(String sessionGUID) {
		
		Realm realm = Realm.getDefaultInstance();
		RealmResults<Folder> list = realm.where(Folder.class)
					.equalTo("parentFolderID", 0)
					.equalTo("trainingSession.uid", sessionGUID)
					.findAll();
		
		list.sort("sortOrder", true);
		
		return list;
	}

	/**
	 * Create a new discussion in database.
	 * 
	 * @param comment comment of the new discussion
	 * @param contextGuid guid of the learning object or training session to link discussion with
	 * @param title title of the discussion
	 * @param context context type of discussion
	 * @return Discussion discussion inserted in database
	 */
	public Discussion createDiscussion(Comment comment, String contextGuid, String title, String context) {

		RealmList<Comment> commentList = new RealmList<Comment>();
		commentList.add(comment);

		Discussion discussion = new Discussion();
		// Uses the current time in milliseconds as the uid. The int cast keeps only its low 32
		// bits.
		discussion.setUid((int) new Date().getTime());
		discussion.setDate(PzDate.getNowString("yyyy-MM-dd HH:mm:ss"));
		discussion.setContext(context);
		discussion.setComments(commentList);
		discussion.setContextGuid(contextGuid);
		discussion.setTitle(title);
		// Marked pending.
		discussion.setPending(true);

		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		// The copy that copyToRealm returns is not kept. The returned discussion is the unmanaged
		// object built above, so changes made to it later are not written to Realm.
		realm.copyToRealm(discussion);
		realm.commitTransaction();

		return discussion;
	}

	/**
	 * Update rating for the learning object specified.
	 * 
	 * @param learningObject the learning object to update rating
	 * @param rating rating value to set the lo to
	 */
	public void updateRating(LearningObject learningObject, int rating) {
		
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		// Both rate and totalRate are set to the same value. The object must be managed by the
		// default Realm for this to persist.
		learningObject.setRate(rating);
		learningObject.setTotalRate(rating);
		realm.commitTransaction();
	}
}
