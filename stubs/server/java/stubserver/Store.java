/*
 * Stand-in for the e-learning back ends of this app (the authentication service and the instance
 * services): the in-memory data of the stub server, loaded from seed.json, and the JSON it answers.
 * Every answer is computed from this data; the learner's favourites, ratings and tracking are kept
 * per learner and change with the requests.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class Store {

    /** An error answer: HTTP status and a message, sent as {"success":false,"error":message}. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    // ---- seed shape (also the live state) ----

    static class Seed {
        Instance instance;
        List<AccessCode> accessCodes = new ArrayList<>();
        List<Learner> learners = new ArrayList<>();
        List<Person> staff = new ArrayList<>();
        List<Training> trainings = new ArrayList<>();
        List<Session> sessions = new ArrayList<>();
        List<Folder> folders = new ArrayList<>();
        List<Lo> learningObjects = new ArrayList<>();
        List<Discussion> discussions = new ArrayList<>();
    }

    static class Instance {
        String mainColor;
        String logo;
    }

    static class AccessCode {
        String code;
        String login;
    }

    static class Person {
        String login;
        String firstname;
        String lastname;
        String picture;
    }

    static class Learner extends Person {
        String password;
        String email;
        String lastAccessDate;
        List<Integer> favourites = new ArrayList<>();
        /** Rating (1..5) per learning object id, the id written as a string. */
        Map<String, Integer> ratings = new HashMap<>();
        List<Track> tracking = new ArrayList<>();
    }

    static class Track {
        int id;
        int itemId;
        String registrationGuid;
        int progression;
        int timeSpent;
        String firstLaunchTime;
        String completionTime;
        String data;
    }

    static class Training {
        String guid;
        String code;
        String title;
        String description;
        String modality;
        String picture;
        String locale = "en";
        boolean discussionEnabled = true;
        String welcomeText;
        boolean mobile = true;
    }

    static class Session {
        String guid;
        String trainingGuid;
        String title;
        String description;
        String startDate;
        String endDate;
        String welcomeText;
    }

    static class Folder {
        int id;
        String caption;
        int sortOrder;
        int contextId;
        int parentId;
        String sessionGuid;
    }

    static class Translation {
        String title;
        String summary;
    }

    static class Lo {
        int id;
        int loId;
        String title;
        String code;
        String locale = "en";
        List<String> locales;
        String runtime;
        String authorFirstName;
        String authorLastName;
        int duration;
        String theme;
        String summary;
        String learningPoints;
        String includedInLO;
        String targetAudience;
        String level;
        /** Ratings given by people outside the seed's learners; totalRate averages them with the learners' ones. */
        List<Integer> rates = new ArrayList<>();
        int views;
        boolean isMobile = true;
        /** null: downloadable unless the runtime is url. */
        Boolean isDownloadable;
        boolean isMandatory;
        String modificationDate;
        String sessionGuid;
        Integer folderId;
        int sortOrder;
        /** Path of the content file under data/content, e.g. video/clip.mp4 or scorm/index.html. */
        String content;
        /** scorm12 or scorm2004, for scorm learning objects. */
        String scormVersion;
        /** Subtitle files under data/content by locale code (en-GB, fr-FR...), for videos. */
        Map<String, String> subtitles = new HashMap<>();
        boolean weekly;
        boolean highlighted;
        /** Ids of the learning objects linked to this one. */
        List<Integer> linked = new ArrayList<>();
        Map<String, Translation> translations = new HashMap<>();
    }

    static class Discussion {
        int uid;
        String title;
        String date;
        String context;
        String contextGuid;
        String registrationGuid;
        List<String> followers = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
    }

    static class Comment {
        int uid;
        String comment;
        String date;
        String author;
    }

    static final int FIRST_COMMENT_ID = 1002000;

    private final Seed seed;
    private final File contentDir;
    private int nextTrackingId = 1;
    private int nextDiscussionId = 5001;
    private int nextCommentId = FIRST_COMMENT_ID;

    Store(File seedFile) throws IOException {
        Reader reader = new InputStreamReader(new FileInputStream(seedFile), StandardCharsets.UTF_8);
        try {
            seed = new Gson().fromJson(reader, Seed.class);
        } finally {
            reader.close();
        }
        contentDir = new File(seedFile.getAbsoluteFile().getParentFile(), "content");
        for (Learner learner : seed.learners) {
            for (Track track : learner.tracking) {
                nextTrackingId = Math.max(nextTrackingId, track.id + 1);
            }
        }
        for (Discussion discussion : seed.discussions) {
            nextDiscussionId = Math.max(nextDiscussionId, discussion.uid + 1);
            for (Comment comment : discussion.comments) {
                nextCommentId = Math.max(nextCommentId, comment.uid + 1);
            }
        }
    }

    File getContentDir() {
        return contentDir;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- authentication ----

    synchronized Learner learnerForCode(String code) {
        for (AccessCode accessCode : seed.accessCodes) {
            if (code != null && accessCode.code.equalsIgnoreCase(code.trim())) {
                return learner(accessCode.login);
            }
        }
        return null;
    }

    synchronized Learner checkPassword(String login, String password) {
        Learner learner = learner(login);
        if (learner == null || !learner.password.equals(password)) {
            return null;
        }
        return learner;
    }

    synchronized JsonObject loginValue(Learner learner, String base) {
        learner.lastAccessDate = now();
        JsonObject value = new JsonObject();
        value.addProperty("logoUrl", url(base, seed.instance.logo));
        value.addProperty("mainColor", seed.instance.mainColor);
        return value;
    }

    Learner learner(String login) {
        for (Learner learner : seed.learners) {
            if (learner.login.equals(login)) {
                return learner;
            }
        }
        return null;
    }

    private Person person(String login) {
        Learner learner = learner(login);
        if (learner != null) {
            return learner;
        }
        for (Person person : seed.staff) {
            if (person.login.equals(login)) {
                return person;
            }
        }
        return null;
    }

    // ---- profile, trainings, sessions, folders ----

    synchronized JsonObject profile(Learner learner, String base) {
        JsonObject json = new JsonObject();
        json.addProperty("login", learner.login);
        json.addProperty("firstname", learner.firstname);
        json.addProperty("lastname", learner.lastname);
        json.addProperty("email", learner.email);
        json.addProperty("pictureUrl", url(base, learner.picture));
        json.addProperty("bigPictureUrl", url(base, learner.picture));
        json.addProperty("lastAccessDate", learner.lastAccessDate);
        return json;
    }

    synchronized JsonArray trainings(String filter, int offset, int limit, String base) {
        boolean onlyMobile = false;
        for (String f : split(filter)) {
            if (f.equals("onlyMobile")) {
                onlyMobile = true;
            } else {
                throw new Fail(400, "unknown filter for trainings: " + f);
            }
        }
        List<Training> result = new ArrayList<>();
        for (Training training : seed.trainings) {
            if (!onlyMobile || training.mobile) {
                result.add(training);
            }
        }
        JsonArray array = new JsonArray();
        for (Training training : page(result, offset, limit)) {
            array.add(trainingJson(training, base));
        }
        return array;
    }

    private JsonObject trainingJson(Training training, String base) {
        JsonObject json = new JsonObject();
        json.addProperty("guid", training.guid);
        json.addProperty("code", training.code);
        json.addProperty("title", training.title);
        json.addProperty("description", training.description);
        json.addProperty("modality", training.modality);
        json.addProperty("normalPictureUrl", url(base, training.picture));
        json.addProperty("locale", training.locale);
        json.addProperty("discussionEnabled", training.discussionEnabled);
        json.addProperty("welcomeText", training.welcomeText);
        return json;
    }

    synchronized JsonArray sessions(Learner learner, String modalities, String filter, int offset, int limit) {
        boolean onlyMobile = false;
        for (String f : split(filter)) {
            if (f.equals("onlyMobile")) {
                onlyMobile = true;
            } else {
                throw new Fail(400, "unknown filter for training sessions: " + f);
            }
        }
        List<String> wanted = split(modalities);
        List<Session> result = new ArrayList<>();
        for (Session session : seed.sessions) {
            Training training = training(session.trainingGuid);
            if ((wanted.isEmpty() || wanted.contains(training.modality)) && (!onlyMobile || training.mobile)) {
                result.add(session);
            }
        }
        JsonArray array = new JsonArray();
        for (Session session : page(result, offset, limit)) {
            array.add(sessionJson(session, learner));
        }
        return array;
    }

    private JsonObject sessionJson(Session session, Learner learner) {
        int count = 0;
        int completed = 0;
        int time = 0;
        for (Lo lo : seed.learningObjects) {
            if (session.guid.equals(lo.sessionGuid)) {
                count++;
                Track track = track(learner, lo.id);
                if (track != null) {
                    time += track.timeSpent;
                    if (track.progression >= 100) {
                        completed++;
                    }
                }
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("guid", session.guid);
        json.addProperty("trainingGuid", session.trainingGuid);
        json.addProperty("title", session.title);
        json.addProperty("description", session.description);
        json.addProperty("startDate", session.startDate);
        json.addProperty("endDate", session.endDate);
        json.addProperty("progress", count == 0 ? 0 : Math.round(completed * 100f / count));
        json.addProperty("totalTimeSpent", time);
        json.addProperty("welcomeText", session.welcomeText);
        return json;
    }

    synchronized JsonArray folders(String sessionGuid) {
        session(sessionGuid);
        List<Folder> result = new ArrayList<>();
        for (Folder folder : seed.folders) {
            if (folder.sessionGuid.equals(sessionGuid)) {
                result.add(folder);
            }
        }
        Collections.sort(result, new Comparator<Folder>() {
            @Override
            public int compare(Folder a, Folder b) {
                return a.sortOrder != b.sortOrder ? a.sortOrder - b.sortOrder : a.id - b.id;
            }
        });
        JsonArray array = new JsonArray();
        for (Folder folder : result) {
            JsonObject json = new JsonObject();
            json.addProperty("id", folder.id);
            json.addProperty("caption", folder.caption);
            json.addProperty("sortOrder", folder.sortOrder);
            json.addProperty("contextId", folder.contextId);
            json.addProperty("parentId", folder.parentId);
            array.add(json);
        }
        return array;
    }

    private Training training(String guid) {
        for (Training training : seed.trainings) {
            if (training.guid.equals(guid)) {
                return training;
            }
        }
        throw new Fail(404, "no training " + guid);
    }

    private Session session(String guid) {
        for (Session session : seed.sessions) {
            if (session.guid.equals(guid)) {
                return session;
            }
        }
        throw new Fail(404, "no training session " + guid);
    }

    // ---- learning objects ----

    /** Learning objects of a session (or of all sessions when sessionGuid is null), filtered, sorted and paged. */
    synchronized JsonArray learningObjects(Learner learner, String sessionGuid, String sort, String filter,
                                           String type, int offset, int limit, String base) {
        if (sessionGuid != null) {
            session(sessionGuid);
        }
        List<String> filters = split(filter);
        List<Lo> result = new ArrayList<>();
        for (Lo lo : seed.learningObjects) {
            if ((sessionGuid == null || sessionGuid.equals(lo.sessionGuid))
                    && matchesFilters(lo, learner, filters) && matchesListType(lo, type)) {
                result.add(lo);
            }
        }
        sort(result, sort, learner);
        return loArray(page(result, offset, limit), learner, base);
    }

    /** Search over every learning object: text in title, summary or code; duration short|medium|long; types letters. */
    synchronized JsonArray search(Learner learner, String query, String duration, String types,
                                  int offset, int limit, String base) {
        String text = query == null ? "" : query.trim().toLowerCase();
        List<Lo> result = new ArrayList<>();
        for (Lo lo : seed.learningObjects) {
            if (matchesText(lo, text) && matchesDuration(lo, duration) && matchesTypes(lo, types)) {
                result.add(lo);
            }
        }
        sort(result, null, learner);
        return loArray(page(result, offset, limit), learner, base);
    }

    synchronized JsonObject learningObject(Learner learner, int id, String locale, String base) {
        return loJson(lo(id), learner, locale, base);
    }

    /** The learning objects linked to the content loId (JSON "loId"). */
    synchronized JsonArray linked(Learner learner, int loId, int offset, int limit, String base) {
        List<Lo> result = new ArrayList<>();
        boolean found = false;
        for (Lo lo : seed.learningObjects) {
            if (lo.loId == loId) {
                found = true;
                for (Integer linkedId : lo.linked) {
                    Lo linked = lo(linkedId);
                    if (!result.contains(linked)) {
                        result.add(linked);
                    }
                }
            }
        }
        if (!found) {
            throw new Fail(404, "no learning object with loId " + loId);
        }
        return loArray(page(result, offset, limit), learner, base);
    }

    synchronized JsonObject update(Learner learner, int id, Integer rate, Boolean favourite, String base) {
        Lo lo = lo(id);
        if (rate != null) {
            if (rate < 0 || rate > 5) {
                throw new Fail(400, "rate must be 0..5");
            }
            if (rate == 0) {
                learner.ratings.remove(String.valueOf(id));
            } else {
                learner.ratings.put(String.valueOf(id), rate);
            }
        }
        if (favourite != null) {
            learner.favourites.remove(Integer.valueOf(id));
            if (favourite) {
                learner.favourites.add(id);
            }
        }
        return loJson(lo, learner, null, base);
    }

    /** Stores a tracking post; keeps the best progression and adds the time. */
    synchronized JsonObject track(Learner learner, Integer trackingId, Integer itemId, String registrationGuid,
                                  int sessionTimeSpent, int progression, String data) {
        if (progression < 0 || progression > 100 || sessionTimeSpent < 0) {
            throw new Fail(400, "progression must be 0..100 and sessionTimeSpent >= 0");
        }
        Track track = null;
        if (trackingId != null && trackingId != 0) {
            for (Track t : learner.tracking) {
                if (t.id == trackingId) {
                    track = t;
                }
            }
            if (track == null) {
                throw new Fail(404, "no tracking " + trackingId + " for " + learner.login);
            }
        } else if (itemId != null) {
            Lo lo = lo(itemId);
            track = track(learner, lo.id);
            if (track == null) {
                track = new Track();
                track.id = nextTrackingId++;
                track.itemId = lo.id;
                track.registrationGuid = registrationGuid != null ? registrationGuid : registrationGuid(learner, lo);
                track.firstLaunchTime = now();
                learner.tracking.add(track);
            }
        } else {
            throw new Fail(400, "trackingId or itemId needed");
        }
        track.timeSpent += sessionTimeSpent;
        if (progression > track.progression) {
            track.progression = progression;
            if (progression == 100) {
                track.completionTime = now();
            }
        }
        if (data != null && !data.isEmpty()) {
            track.data = data;
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", track.id);
        json.addProperty("progression", track.progression);
        json.addProperty("registrationGuid", track.registrationGuid);
        json.addProperty("timeSpent", track.timeSpent);
        json.addProperty("score", score(track.data, "cmi.core.score.raw", "cmi.score.raw"));
        json.addProperty("scoreMax", score(track.data, "cmi.core.score.max", "cmi.score.max"));
        json.addProperty("completionTime", track.completionTime);
        return json;
    }

    private static float score(String data, String key12, String key2004) {
        if (data == null) {
            return 0;
        }
        try {
            JsonObject json = JsonParser.parseString(data).getAsJsonObject();
            JsonElement value = json.has(key12) ? json.get(key12) : json.get(key2004);
            return value == null || value.getAsString().isEmpty() ? 0 : Float.parseFloat(value.getAsString());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    Lo lo(int id) {
        for (Lo lo : seed.learningObjects) {
            if (lo.id == id) {
                return lo;
            }
        }
        throw new Fail(404, "no learning object " + id);
    }

    Track track(Learner learner, int loUid) {
        for (Track track : learner.tracking) {
            if (track.itemId == loUid) {
                return track;
            }
        }
        return null;
    }

    private boolean matchesFilters(Lo lo, Learner learner, List<String> filters) {
        for (String filter : filters) {
            Track track = track(learner, lo.id);
            int progression = track == null ? 0 : track.progression;
            if (filter.equals("onlyMobile")) {
                if (!lo.isMobile) return false;
            } else if (filter.equals("onlyWeekly")) {
                if (!lo.weekly) return false;
            } else if (filter.equals("onlyHighlighted")) {
                if (!lo.highlighted) return false;
            } else if (filter.equals("onlyCompleted")) {
                if (progression < 100) return false;
            } else if (filter.equals("onlyUncompleted")) {
                if (progression >= 100) return false;
            } else if (filter.equals("onlyFavourites")) {
                if (!learner.favourites.contains(lo.id)) return false;
            } else {
                throw new Fail(400, "unknown filter: " + filter);
            }
        }
        return true;
    }

    /** The type of getLearningObjectsOfType: r = reading or url, v = video, a = audio, i = scorm (the app's tabs); a runtime name also works. */
    private static boolean matchesListType(Lo lo, String type) {
        if (type == null || type.isEmpty()) {
            return true;
        }
        if (type.equals("r")) {
            return lo.runtime.equals("reading") || lo.runtime.equals("url");
        }
        if (type.length() == 1) {
            return type.equals(letter(lo.runtime));
        }
        return type.equals(lo.runtime);
    }

    /** Search types: any of the letters r=reading v=video i=scorm a=audio w=url; "" = any. */
    private static boolean matchesTypes(Lo lo, String types) {
        return types == null || types.isEmpty() || types.contains(letter(lo.runtime));
    }

    private static String letter(String runtime) {
        if (runtime.equals("reading")) return "r";
        if (runtime.equals("video")) return "v";
        if (runtime.equals("scorm")) return "i";
        if (runtime.equals("audio")) return "a";
        if (runtime.equals("url")) return "w";
        return "?";
    }

    /** short < 10, medium 10..30, long > 30 minutes; "" or null = any. */
    private static boolean matchesDuration(Lo lo, String duration) {
        if (duration == null || duration.isEmpty()) {
            return true;
        }
        if (duration.equals("short")) {
            return lo.duration < 10;
        }
        if (duration.equals("medium")) {
            return lo.duration >= 10 && lo.duration <= 30;
        }
        if (duration.equals("long")) {
            return lo.duration > 30;
        }
        throw new Fail(400, "duration must be short, medium or long");
    }

    private static boolean matchesText(Lo lo, String text) {
        if (text.isEmpty()) {
            return true;
        }
        return contains(lo.title, text) || contains(lo.summary, text) || contains(lo.code, text);
    }

    private static boolean contains(String value, String lowerText) {
        return value != null && value.toLowerCase().contains(lowerText);
    }

    /** update, view, rate: newest modificationDate, most views, best totalRate first; otherwise session order. */
    private void sort(List<Lo> list, final String sort, final Learner learner) {
        if (sort != null && !sort.equals("update") && !sort.equals("view") && !sort.equals("rate")) {
            throw new Fail(400, "sort must be update, view or rate");
        }
        Collections.sort(list, new Comparator<Lo>() {
            @Override
            public int compare(Lo a, Lo b) {
                int result = 0;
                if ("update".equals(sort)) {
                    result = b.modificationDate.compareTo(a.modificationDate);
                } else if ("view".equals(sort)) {
                    result = views(b) - views(a);
                } else if ("rate".equals(sort)) {
                    result = Double.compare(totalRate(b), totalRate(a));
                } else {
                    result = sessionIndex(a) - sessionIndex(b);
                    if (result == 0) {
                        result = a.sortOrder - b.sortOrder;
                    }
                }
                return result != 0 ? result : a.id - b.id;
            }
        });
    }

    private int sessionIndex(Lo lo) {
        for (int i = 0; i < seed.sessions.size(); i++) {
            if (seed.sessions.get(i).guid.equals(lo.sessionGuid)) {
                return i;
            }
        }
        return seed.sessions.size();
    }

    /** Seed views plus one per learner who launched it. */
    private int views(Lo lo) {
        int views = lo.views;
        for (Learner learner : seed.learners) {
            if (track(learner, lo.id) != null) {
                views++;
            }
        }
        return views;
    }

    private double totalRate(Lo lo) {
        int sum = 0;
        int count = 0;
        for (Integer rate : lo.rates) {
            sum += rate;
            count++;
        }
        for (Learner learner : seed.learners) {
            Integer rate = learner.ratings.get(String.valueOf(lo.id));
            if (rate != null) {
                sum += rate;
                count++;
            }
        }
        return count == 0 ? 0 : Math.round(sum * 10.0 / count) / 10.0;
    }

    private static String registrationGuid(Learner learner, Lo lo) {
        return "REG-" + learner.login + "-" + lo.sessionGuid;
    }

    private JsonArray loArray(List<Lo> list, Learner learner, String base) {
        JsonArray array = new JsonArray();
        for (Lo lo : list) {
            array.add(loJson(lo, learner, null, base));
        }
        return array;
    }

    /** The learning object as LearningObjectDeserializer reads it: every key present, null allowed. */
    private JsonObject loJson(Lo lo, Learner learner, String locale, String base) {
        Session session = session(lo.sessionGuid);
        Track track = track(learner, lo.id);
        String title = lo.title;
        String summary = lo.summary;
        String shownLocale = lo.locale;
        Translation translation = locale == null ? null : lo.translations.get(locale);
        if (translation != null) {
            title = translation.title != null ? translation.title : title;
            summary = translation.summary != null ? translation.summary : summary;
            shownLocale = locale;
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", lo.id);
        json.addProperty("loId", lo.loId);
        json.addProperty("guid", "LO-" + lo.id);
        json.addProperty("title", title);
        json.addProperty("code", lo.code);
        json.addProperty("locale", shownLocale);
        JsonArray locales = new JsonArray();
        if (lo.locales != null) {
            for (String l : lo.locales) {
                locales.add(l);
            }
        } else {
            locales.add(lo.locale);
        }
        json.add("locales", locales);
        JsonObject thumbnail = new JsonObject();
        String picture = url(base, "images/thumb-" + lo.runtime + ".png");
        thumbnail.addProperty("small", picture);
        thumbnail.addProperty("medium", picture);
        thumbnail.addProperty("large", picture);
        json.add("thumbnail", thumbnail);
        json.addProperty("type", lo.runtime);
        json.addProperty("runtime", lo.runtime);
        if (lo.authorFirstName == null && lo.authorLastName == null) {
            json.add("author", JsonNull.INSTANCE);
        } else {
            JsonObject author = new JsonObject();
            author.addProperty("authorFirstName", lo.authorFirstName);
            author.addProperty("authorLastName", lo.authorLastName);
            json.add("author", author);
        }
        json.addProperty("duration", lo.duration);
        if (lo.theme != null) {
            JsonObject theme = new JsonObject();
            theme.addProperty("theme", lo.theme);
            json.add("theme", theme);
        }
        json.addProperty("summary", summary);
        json.addProperty("learningPoints", lo.learningPoints);
        json.addProperty("includedInLO", lo.includedInLO);
        json.addProperty("targetAudience", lo.targetAudience);
        json.addProperty("level", lo.level);
        Integer rate = learner.ratings.get(String.valueOf(lo.id));
        json.addProperty("rate", rate == null ? 0.0 : rate.doubleValue());
        json.addProperty("totalRate", totalRate(lo));
        json.addProperty("views", views(lo));
        json.addProperty("isMobile", lo.isMobile);
        json.addProperty("isDownloadable", isDownloadable(lo));
        json.addProperty("isFavourite", learner.favourites.contains(lo.id) ? 1 : 0);
        json.addProperty("modificationDate", lo.modificationDate);
        json.addProperty("launchDate", track == null ? null : track.firstLaunchTime);
        json.addProperty("progression", track == null ? 0 : track.progression);
        json.addProperty("trackingId", track == null ? 0 : track.id);
        json.addProperty("registrationGuid", track == null ? registrationGuid(learner, lo) : track.registrationGuid);
        json.addProperty("trainingGuid", session.trainingGuid);
        json.addProperty("sessionGuid", lo.sessionGuid);
        json.addProperty("isMandatory", lo.isMandatory);
        if (lo.folderId == null) {
            json.add("folder", JsonNull.INSTANCE);
        } else {
            JsonObject folder = new JsonObject();
            folder.addProperty("folderId", lo.folderId);
            json.add("folder", folder);
        }
        json.addProperty("sortOrder", lo.sortOrder);
        JsonObject contentURIs = new JsonObject();
        contentURIs.addProperty("launchURI", url(base, lo.content));
        contentURIs.addProperty("baseURI", url(base, parentOf(lo.content)));
        if (!lo.subtitles.isEmpty()) {
            JsonObject subtitles = new JsonObject();
            for (Map.Entry<String, String> subtitle : lo.subtitles.entrySet()) {
                subtitles.addProperty(subtitle.getKey(), url(base, subtitle.getValue()));
            }
            contentURIs.add("subtitleURIs", subtitles);
        }
        json.add("contentURIs", contentURIs);
        if (lo.runtime.equals("scorm")) {
            JsonObject scorm = new JsonObject();
            scorm.addProperty("version", lo.scormVersion);
            scorm.addProperty("raw_tracking_data", track != null && track.data != null ? track.data : initialCmi(lo, learner));
            json.add("scormData", scorm);
        } else {
            json.add("scormData", JsonNull.INSTANCE);
        }
        return json;
    }

    private static boolean isDownloadable(Lo lo) {
        return lo.isDownloadable != null ? lo.isDownloadable : !lo.runtime.equals("url");
    }

    /** The cmi data of a first launch, a JSON object text. */
    private static String initialCmi(Lo lo, Learner learner) {
        JsonObject cmi = new JsonObject();
        if ("scorm2004".equals(lo.scormVersion)) {
            cmi.addProperty("cmi.learner_id", learner.login);
            cmi.addProperty("cmi.learner_name", learner.lastname + ", " + learner.firstname);
            cmi.addProperty("cmi.completion_status", "not attempted");
            cmi.addProperty("cmi.success_status", "unknown");
            cmi.addProperty("cmi.progress_measure", "");
            cmi.addProperty("cmi.entry", "ab-initio");
            cmi.addProperty("cmi.total_time", "PT0H0M0S");
            cmi.addProperty("cmi.suspend_data", "");
        } else {
            cmi.addProperty("cmi.core.student_id", learner.login);
            cmi.addProperty("cmi.core.student_name", learner.lastname + ", " + learner.firstname);
            cmi.addProperty("cmi.core.lesson_status", "not attempted");
            cmi.addProperty("cmi.core.entry", "ab-initio");
            cmi.addProperty("cmi.core.total_time", "0000:00:00.00");
            cmi.addProperty("cmi.suspend_data", "");
        }
        return cmi.toString();
    }

    // ---- download ----

    synchronized void checkDownloadable(int id) {
        if (!isDownloadable(lo(id))) {
            throw new Fail(400, "learning object " + id + " is not downloadable");
        }
    }

    /**
     * A plain zip of the content: for scorm the package folder (imsmanifest.xml with its resource
     * href); otherwise the file and a medias.xml naming it in a pdf (reading) or launchURI tag.
     */
    synchronized byte[] zip(int id) throws IOException {
        Lo lo = lo(id);
        File file = new File(contentDir, lo.content);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        if (lo.runtime.equals("scorm")) {
            addFolder(zip, file.getParentFile(), "");
        } else {
            String tag = lo.runtime.equals("reading") ? "pdf" : "launchURI";
            String medias = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<medias>\n  <" + tag + ">" + file.getName()
                    + "</" + tag + ">\n</medias>\n";
            zip.putNextEntry(new ZipEntry("medias.xml"));
            zip.write(medias.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            addFile(zip, file, file.getName());
        }
        zip.close();
        return bytes.toByteArray();
    }

    private static void addFolder(ZipOutputStream zip, File folder, String prefix) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) {
            throw new IOException("no content folder " + folder);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addFolder(zip, file, prefix + file.getName() + "/");
            } else {
                addFile(zip, file, prefix + file.getName());
            }
        }
    }

    private static void addFile(ZipOutputStream zip, File file, String name) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(readFile(file));
        zip.closeEntry();
    }

    static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    // ---- discussions ----

    synchronized JsonArray discussions(Learner learner, String context, String contextGuid, int offset, int limit,
                                  String base) {
        List<Discussion> result = new ArrayList<>();
        for (Discussion discussion : seed.discussions) {
            if ((context == null || context.equals(discussion.context))
                    && (contextGuid == null || contextGuid.equals(discussion.contextGuid))) {
                result.add(discussion);
            }
        }
        Collections.sort(result, new Comparator<Discussion>() {
            @Override
            public int compare(Discussion a, Discussion b) {
                int result = b.date.compareTo(a.date);
                return result != 0 ? result : b.uid - a.uid;
            }
        });
        JsonArray array = new JsonArray();
        for (Discussion discussion : page(result, offset, limit)) {
            array.add(discussionJson(discussion, learner, base));
        }
        return array;
    }

    private JsonObject discussionJson(Discussion discussion, Learner learner, String base) {
        JsonObject json = new JsonObject();
        json.addProperty("uid", discussion.uid);
        json.addProperty("title", discussion.title);
        json.addProperty("date", discussion.date);
        json.addProperty("context", discussion.context);
        json.addProperty("contextGuid", discussion.contextGuid);
        json.addProperty("followed", discussion.followers.contains(learner.login));
        boolean contributed = false;
        JsonArray comments = new JsonArray();
        for (Comment comment : discussion.comments) {
            contributed = contributed || comment.author.equals(learner.login);
            JsonObject c = new JsonObject();
            c.addProperty("uid", comment.uid);
            c.addProperty("comment", comment.comment);
            c.addProperty("date", comment.date);
            Person person = person(comment.author);
            JsonObject author = new JsonObject();
            author.addProperty("login", comment.author);
            author.addProperty("name", person == null ? null : person.lastname);
            author.addProperty("firstname", person == null ? null : person.firstname);
            author.addProperty("normalPictureUrl", person == null ? null : url(base, person.picture));
            c.add("author", author);
            comments.add(c);
        }
        json.addProperty("contributed", contributed);
        json.add("comments", comments);
        return json;
    }

    synchronized int addDiscussion(Learner learner, String contextGuid, String context, String title,
                                   String comment, String registrationGuid) {
        if (isBlank(title) || isBlank(comment)) {
            throw new Fail(400, "title and comment needed");
        }
        if ("trainingSession".equals(context)) {
            session(contextGuid);
        } else if ("learningObject".equals(context)) {
            loByGuid(contextGuid);
        } else {
            throw new Fail(400, "context must be trainingSession or learningObject");
        }
        Discussion discussion = new Discussion();
        discussion.uid = nextDiscussionId++;
        discussion.title = title;
        discussion.date = now();
        discussion.context = context;
        discussion.contextGuid = contextGuid;
        discussion.registrationGuid = registrationGuid;
        seed.discussions.add(discussion);
        addComment(learner, discussion, comment);
        return discussion.uid;
    }

    synchronized int addComment(Learner learner, int discussionId, String text) {
        if (isBlank(text)) {
            throw new Fail(400, "comment needed");
        }
        return addComment(learner, discussion(discussionId), text);
    }

    private int addComment(Learner learner, Discussion discussion, String text) {
        Comment comment = new Comment();
        comment.uid = nextCommentId++;
        comment.comment = text;
        comment.date = now();
        comment.author = learner.login;
        discussion.comments.add(comment);
        if (!discussion.followers.contains(learner.login)) {
            discussion.followers.add(learner.login);
        }
        return comment.uid;
    }

    Discussion discussion(int uid) {
        for (Discussion discussion : seed.discussions) {
            if (discussion.uid == uid) {
                return discussion;
            }
        }
        throw new Fail(404, "no discussion " + uid);
    }

    synchronized int findDiscussion(String contextGuid, String title) {
        for (Discussion discussion : seed.discussions) {
            if (discussion.contextGuid.equals(contextGuid) && discussion.title.equals(title)) {
                return discussion.uid;
            }
        }
        return -1;
    }

    private Lo loByGuid(String guid) {
        for (Lo lo : seed.learningObjects) {
            if (("LO-" + lo.id).equals(guid)) {
                return lo;
            }
        }
        throw new Fail(404, "no learning object " + guid);
    }

    // ---- helpers ----

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    static List<String> split(String csv) {
        List<String> list = new ArrayList<>();
        if (csv != null) {
            for (String part : csv.split(",")) {
                if (!part.trim().isEmpty()) {
                    list.add(part.trim());
                }
            }
        }
        return list;
    }

    static <T> List<T> page(List<T> list, int offset, int limit) {
        int from = Math.min(offset, list.size());
        int to = (int) Math.min(list.size(), (long) from + limit);
        return new ArrayList<>(list.subList(from, to));
    }

    /** Absolute URL of a file under data/content, served at /content/. */
    static String url(String base, String contentPath) {
        return contentPath == null ? null : base + "/content/" + contentPath;
    }

    private static String parentOf(String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? "" : path.substring(0, slash + 1);
    }
}
