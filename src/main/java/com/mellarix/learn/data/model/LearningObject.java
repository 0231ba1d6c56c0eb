/*
 * A learning object as returned by the server and stored in Realm. Gson maps the server's JSON
 * keys onto the fields through SerializedName. Several fields keep raw JSON text: locales,
 * thumbnails, author and contentURIs. Static helpers decode that text on demand and return an
 * empty result when it is missing or malformed. setTitle, setCode and setSummary also write
 * normalized copies used for searching. The FIELD_ constants give the field names used in Realm
 * queries.
 */
package com.mellarix.learn.data.model;

import android.content.Context;
import android.text.TextUtils;

import com.mellarix.learn.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class LearningObject
 * @overview LearningObject is a wrapper for each element of LO list (return from server)
 *
 *      Supported operations:
 *         getters for properties
 *         setters for properties
 */
public class LearningObject extends RealmObject {

    /**
     * These are the keys looked up in the thumbnails JSON object by getPictureURLs(learningObject,
     * size).
     */
    public static final String IMAGE_SMALL = "small";
    public static final String IMAGE_MEDIUM = "medium";
    public static final String IMAGE_LARGE = "large";

    // Field for queries
    public static final String FIELD_VIEWS = "views";
    /**
     * Each value must equal the Java field name, because Realm resolves query fields by name.
     * FIELD_IS_FAVOURITE is "isFavorite", which is the field's spelling, while the server's JSON
     * key is "isFavourite".
     */
    public static final String FIELD_PROGRESSION = "progression";
    public static final String FIELD_DURATION = "duration";
    public static final String FIELD_RUNTIME = "runtime";
    public static final String FIELD_CODE = "code";
    public static final String FIELD_NORMALIZED_CODE = "normalizedCode";
    public static final String FIELD_GUID = "guid";
    public static final String FIELD_IS_MOBILE = "isMobile";
    public static final String FIELD_IS_FAVOURITE = "isFavorite";
    public static final String FIELD_UID = "uid";
    public static final String FIELD_SUMMARY = "summary";
    public static final String FIELD_NORMALIZED_SUMMARY = "normalizedSummary";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_NORMALIZED_TITLE = "normalizedTitle";
    public static final String FIELD_TOTAL_RATE = "totalRate";
    public static final String FIELD_TRAINING_SESSION = "trainingSession";
    public static final String FIELD_MODIFICATION_DATE = "modificationDate";
    public static final String FIELD_FOLDER_ID = "folderId";
    public static final String FIELD_SORT_ORDER = "sortOrder";

    /**
     * The largest value of progression.
     */
    public static final int LO_MAX_PROGRESSION = 100;

    /**
     * LO type
     */
    public static final String LO_TYPE_READING = "reading";
    /**
     * These are values that learningObjectType, read from the JSON key "type", is compared with.
     */
    public static final String LO_TYPE_AUDIO = "audio";
    public static final String LO_TYPE_VIDEO = "video";
    public static final String LO_TYPE_SCORM = "scorm";
    public static final String LO_TYPE_URL = "url";
    public static final String LO_TYPE_YOUTUBE = "youtube";

    /**
     * Duration
     */
    public static final int SHORT_DURATION = 10;
    public static final int MEDIUM_DURATION = 20;
    public static final int LONG_DURATION = 30;

    /**
     * uid comes from the JSON "id" and is the Realm primary key. It is a separate value from
     * learningObjectID, which comes from "loId".
     */
    @SerializedName("id")
    @PrimaryKey
    private int uid;

    @SerializedName("loId")
    private int learningObjectID;

    @SerializedName("title")
    private String title;

    @SerializedName("code")
    private String code;

    @SerializedName("summary")
    private String summary;

    @SerializedName("locale")
    private String locale;

    /**
     * Holds the text of a JSON array. getLocaleCodes parses it into a list of locale codes.
     */
    @SerializedName("locales")
    private String locales;

    @SerializedName("isMobile")
    private boolean isMobile;

    /**
     * The JSON key is spelled "isFavourite" while the field is spelled isFavorite, so queries must
     * use FIELD_IS_FAVOURITE, not the JSON spelling.
     */
    @SerializedName("isFavourite")
    private boolean isFavorite;

    @SerializedName("isMandatory")
    private boolean isMandatory;

    @SerializedName("isDownloadable")
    private boolean isDownloadable;

    @SerializedName("guid")
    private String guid;

    @SerializedName("trackingId")
    private int trackingID;

    @SerializedName("registrationGuid")
    private String registrationGuid;

    @SerializedName("type")
    private String learningObjectType;

    @SerializedName("rate")
    private double rate;

    @SerializedName("totalRate")
    private double totalRate;

    @SerializedName("progression")
    private int progression;

    @SerializedName("duration")
    private int duration;

    @SerializedName("runtime")
    private String runtime;

    @SerializedName("author")
    private String author;

    @SerializedName("level")
    private String level;

    @SerializedName("views")
    private int views;

    @SerializedName("launchDate")
    private String launchDate;

    @SerializedName("modificationDate")
    private String modificationDate;

    /**
     * Gson fills fields directly, without calling setters. When an object comes from JSON, these
     * normalized fields therefore hold whatever the "normalizedTitle", "normalizedSummary" and
     * "normalizedCode" keys carried, and they stay null when those keys are absent.
     */
    @SerializedName("normalizedTitle")
    private String normalizedTitle;

    @SerializedName("normalizedSummary")
    private String normalizedSummary;

    @SerializedName("normalizedCode")
    private String normalizedCode;

    /**
     * Holds the text of a JSON object keyed by image size, such as "small". getPictureURLs reads
     * one entry from it.
     */
    @SerializedName("thumbnails")
    private String pictureURLs;

    @SerializedName("learningPoints")
    private String learningPoints;

    @SerializedName("targetAudience")
    private String targetAudience;

    /**
     * tags and contentURIs have no SerializedName, so Gson uses the field names as the JSON keys.
     */
    private String tags;

    /**
     * Raw JSON text. The static getContentURIs helpers pass it to the ContentURIs constructor to
     * be parsed.
     */
    private String contentURIs;

    @SerializedName("includedInLO")
    private String includedInLearningObject;

    @SerializedName("sortOrder")
    private int sortOrder;

    @SerializedName("theme")
    private Theme theme;

    /**
     * A link to this object's download record. It is not annotated, so it is set in code unless
     * the JSON has a key named the same as the field.
     */
    private LODownloaded learningObjectDownloaded;

    private int folderId;

    private String scormData;

    private String trainingSession;

    private String training;

    private String localesObj;

    public LearningObject() {
        super();
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
        // The normalized copy is updated together with code, so searches on FIELD_NORMALIZED_CODE
        // see the new value after this setter runs.
        this.normalizedCode = StringUtils.normalizeString(code);
    }

    public String getNormalizedCode(){
        return this.normalizedCode;
    }

    /**
     * Writes the normalized value alone. After this call it can differ from what normalizeString
     * would give for the current code.
     */
    public void setNormalizedCode(String normalizedCode){
        this.normalizedCode = normalizedCode;
    }

    public String getContentURIs() {
        return contentURIs;
    }

    public void setContentURIs(String contentURIs) {
        this.contentURIs = contentURIs;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getIncludedInLearningObject() {
        return includedInLearningObject;
    }

    public void setIncludedInLearningObject(String includedInLearningObject) {
        this.includedInLearningObject = includedInLearningObject;
    }

    public boolean getIsDownloadable() {
        return isDownloadable;
    }

    public void setIsDownloadable(boolean isDownloadable) {
        this.isDownloadable = isDownloadable;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    public boolean getIsMobile() {
        return isMobile;
    }

    public void setIsMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }

    public String getLaunchDate() {
        return launchDate;
    }

    public void setLaunchDate(String launchDate) {
        this.launchDate = launchDate;
    }

    public String getLearningPoints() {
        return learningPoints;
    }

    public void setLearningPoints(String learningPoints) {
        this.learningPoints = learningPoints;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getLocalesObj() {
        return this.localesObj;
    }

    public void setLocalesObj(String localesObj) {
        this.localesObj = localesObj;
    }

    public int getLearningObjectID() {
        return learningObjectID;
    }

    public void setLearningObjectID(int learningObjectID) {
        this.learningObjectID = learningObjectID;
    }

    public String getLearningObjectType() {
        return learningObjectType;
    }

    public void setLearningObjectType(String learningObjectType) {
        this.learningObjectType = learningObjectType;
    }

    public String getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(String modificationDate) {
        this.modificationDate = modificationDate;
    }

    public String getPictureURLs() {
        return pictureURLs;
    }

    public void setPictureURLs(String pictureURLs) {
        this.pictureURLs = pictureURLs;
    }

    public int getProgression() {
        return progression;
    }

    public void setProgression(int progression) {
        this.progression = progression;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getRegistrationGuid() {
        return registrationGuid;
    }

    public void setRegistrationGuid(String registrationGuid) {
        this.registrationGuid = registrationGuid;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public String getScormData() {
        return scormData;
    }

    public void setScormData(String scormData) {
        this.scormData = scormData;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
        // Keeps normalizedSummary in step with summary, which searches on FIELD_NORMALIZED_SUMMARY
        // rely on.
        this.normalizedSummary = StringUtils.normalizeString(summary);
    }

    public String getNormalizedSummary(){
        return this.normalizedSummary;
    }

    public void setNormalizedSummary(String normalizedSummary){
        this.normalizedSummary = normalizedSummary;
    }


    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTargetAudience() {
        return targetAudience;
    }

    public void setTargetAudience(String targetAudience) {
        this.targetAudience = targetAudience;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        // Keeps normalizedTitle in step with title, which searches on FIELD_NORMALIZED_TITLE rely
        // on.
        this.normalizedTitle = StringUtils.normalizeString(title);
    }

    public String getNormalizedTitle(){
        return this.normalizedTitle;
    }

    public void setNormalizedTitle(String normalizedTitle){
        this.normalizedTitle = normalizedTitle;
    }

    public double getTotalRate() {
        return totalRate;
    }

    public void setTotalRate(double totalRate) {
        this.totalRate = totalRate;
    }

    public int getTrackingID() {
        return trackingID;
    }

    public void setTrackingID(int trackingID) {
        this.trackingID = trackingID;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public LODownloaded getLearningObjectDownloaded() {
        return learningObjectDownloaded;
    }

    public void setLearningObjectDownloaded(LODownloaded learningObjectDownloaded) {
        this.learningObjectDownloaded = learningObjectDownloaded;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public String getTraining() {
        return training;
    }

    public void setTraining(String training) {
        this.training = training;
    }

    public String getTrainingSession() {
        return trainingSession;
    }

    public void setTrainingSession(String trainingSession) {
        this.trainingSession = trainingSession;
    }

    public String getLocales() {
        return locales;
    }

    public void setLocales(String locales) {
        this.locales = locales;
    }

    /**
     * Never returns null. Null or empty text gives an empty list; malformed text is logged and
     * yields whatever entries were read before the error, often an empty list.
     */
    public static List<String> getLocaleCodes(LearningObject learningObject) {
        // A new list is built on each call, so callers can change it without affecting this
        // object.
        List<String> locales = new ArrayList<>();
        // TextUtils.isEmpty is true for both null and "", so neither case reaches the JSON parser.
        if (!TextUtils.isEmpty(learningObject.getLocales())) {
            try {
                // Example: the text ["en","fr"] yields the list [en, fr].
                JSONArray arr = new JSONArray(learningObject.getLocales());
                for (int i = 0; i < arr.length(); i++) {
                    locales.add(arr.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return locales;
    }

    /**
     * Returns the URL stored under size, or "" when there is no thumbnails text, the text is not
     * valid JSON, or the key is missing. Example: with {"small":"a.png"}, IMAGE_SMALL gives
     * "a.png" and IMAGE_LARGE gives "".
     */
    public static String getPictureURLs(LearningObject learningObject, String size) {
        String imageURLs = "";
        if (!TextUtils.isEmpty(learningObject.getPictureURLs())) {
            try {
                JSONObject jsonObject = new JSONObject(learningObject.getPictureURLs());
                // getString throws JSONException when the key is absent. The catch below turns
                // that into the empty default.
                imageURLs = jsonObject.getString(size);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return imageURLs;
    }

    /**
     * Builds "first last" from the author JSON of the learning object, or "" if absent or invalid.
     */
    public static String getAuthor(LearningObject learningObject) {
        // The call goes to the instance getter for the raw author JSON, not to this static method
        // of the same name.
        String authorJson = learningObject.getAuthor();
        String authorName = "";
        if (!TextUtils.isEmpty(authorJson)) {
            try {
                JSONObject jsonObject = new JSONObject(authorJson);
                // Both keys are required. If authorLastName is missing, the exception leaves
                // authorName as "", even when a first name was read. Example:
                // {"authorFirstName":"A","authorLastName":"B"} gives "A B".
                String firstName = jsonObject.getString("authorFirstName");
                String lastName = jsonObject.getString("authorLastName");
                authorName = String.format("%s %s", firstName, lastName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return authorName;
    }

    /**
     * The ContentURIs constructor parses the text. If the JSON is invalid, the exception is
     * printed and the launch and base URIs stay null with an empty subtitle map. Subtitles are
     * read only for the locales listed in R.array.locales.
     */
    public static ContentURIs getContentURIs(Context context , LearningObject learningObject) {
        return new ContentURIs(context, learningObject.getContentURIs());
    }

    /**
     * Takes the raw contentURIs text directly, for callers that do not have a LearningObject.
     */
    public static ContentURIs getContentURIs(Context context , String contentURIs) {
        return new ContentURIs(context, contentURIs);
    }
}
