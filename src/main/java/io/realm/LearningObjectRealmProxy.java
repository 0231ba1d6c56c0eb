/*
 * Backs LearningObject with one row of the class_LearningObject table: each overridden getter and
 * setter reads or writes a single cell of the bound row, addressed by a static column index.
 * initTable creates the 42-column table, with uid as primary key and links into the LODownloaded
 * and Theme tables, when it is absent. validateTable checks an existing table and fills the static
 * indices and columnIndices, so it has to run before any accessor is used. The JSON readers and
 * copyOrUpdate, copy and update fill rows from JSON or from another LearningObject, handing linked
 * objects to LODownloadedRealmProxy and ThemeRealmProxy. equals and hashCode identify an object by
 * Realm path, table name and row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.mellarix.learn.data.model.LODownloaded;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.data.model.Theme;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance only works once its realm and row fields are set, as the JSON and copy paths do with
 * a row from getUncheckedRow or createObject; every accessor dereferences both fields directly.
 */
public class LearningObjectRealmProxy extends LearningObject implements RealmObjectProxy {

    /**
     * Column positions in class_LearningObject, one per persisted field, all assigned together in
     * validateTable from table.getColumnIndex. Until then each holds Java's default 0, so every
     * accessor would address the first column. The alphabetical order of these declarations has no
     * bearing on the column layout.
     */
    private static long INDEX_AUTHOR;
    private static long INDEX_CODE;
    private static long INDEX_CONTENTURIS;
    private static long INDEX_DURATION;
    private static long INDEX_FOLDERID;
    private static long INDEX_GUID;
    private static long INDEX_INCLUDEDINLEARNINGOBJECT;
    private static long INDEX_ISDOWNLOADABLE;
    private static long INDEX_ISFAVORITE;
    private static long INDEX_ISMANDATORY;
    private static long INDEX_ISMOBILE;
    private static long INDEX_LAUNCHDATE;
    private static long INDEX_LEARNINGOBJECTDOWNLOADED;
    private static long INDEX_LEARNINGOBJECTID;
    private static long INDEX_LEARNINGOBJECTTYPE;
    private static long INDEX_LEARNINGPOINTS;
    private static long INDEX_LEVEL;
    private static long INDEX_LOCALE;
    private static long INDEX_LOCALES;
    private static long INDEX_LOCALESOBJ;
    private static long INDEX_MODIFICATIONDATE;
    private static long INDEX_NORMALIZEDCODE;
    private static long INDEX_NORMALIZEDSUMMARY;
    private static long INDEX_NORMALIZEDTITLE;
    private static long INDEX_PICTUREURLS;
    private static long INDEX_PROGRESSION;
    private static long INDEX_RATE;
    private static long INDEX_REGISTRATIONGUID;
    private static long INDEX_RUNTIME;
    private static long INDEX_SCORMDATA;
    private static long INDEX_SORTORDER;
    private static long INDEX_SUMMARY;
    private static long INDEX_TAGS;
    private static long INDEX_TARGETAUDIENCE;
    private static long INDEX_THEME;
    private static long INDEX_TITLE;
    private static long INDEX_TOTALRATE;
    private static long INDEX_TRACKINGID;
    private static long INDEX_TRAINING;
    private static long INDEX_TRAININGSESSION;
    private static long INDEX_UID;
    private static long INDEX_VIEWS;
    /**
     * Maps each name in FIELD_NAMES to its column index. validateTable builds it as a new HashMap
     * on each call, and getColumnIndices exposes it. It stays null until the first validation.
     */
    private static Map<String, Long> columnIndices;

    /**
     * The 42 persisted field names, in the same order as the columns initTable adds. validateTable
     * walks this list and fails on the first name the table lacks. The list is wrapped
     * unmodifiable, so callers of getFieldNames cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("author");
        fieldNames.add("code");
        fieldNames.add("normalizedCode");
        fieldNames.add("contentURIs");
        fieldNames.add("duration");
        fieldNames.add("guid");
        fieldNames.add("includedInLearningObject");
        fieldNames.add("isDownloadable");
        fieldNames.add("isFavorite");
        fieldNames.add("isMandatory");
        fieldNames.add("isMobile");
        fieldNames.add("launchDate");
        fieldNames.add("learningPoints");
        fieldNames.add("level");
        fieldNames.add("locale");
        fieldNames.add("localesObj");
        fieldNames.add("locales");
        fieldNames.add("learningObjectID");
        fieldNames.add("learningObjectType");
        fieldNames.add("modificationDate");
        fieldNames.add("pictureURLs");
        fieldNames.add("progression");
        fieldNames.add("rate");
        fieldNames.add("registrationGuid");
        fieldNames.add("runtime");
        fieldNames.add("scormData");
        fieldNames.add("sortOrder");
        fieldNames.add("summary");
        fieldNames.add("normalizedSummary");
        fieldNames.add("tags");
        fieldNames.add("targetAudience");
        fieldNames.add("title");
        fieldNames.add("normalizedTitle");
        fieldNames.add("totalRate");
        fieldNames.add("trackingID");
        fieldNames.add("uid");
        fieldNames.add("views");
        fieldNames.add("folderId");
        fieldNames.add("learningObjectDownloaded");
        fieldNames.add("theme");
        fieldNames.add("training");
        fieldNames.add("trainingSession");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Each scalar accessor first calls realm.checkIfValid on the owning Realm and then touches one
     * cell of the bound row. author is a STRING column; copy and update turn a null author into ""
     * before storing it.
     */
    @Override
    public String getAuthor() {
        realm.checkIfValid();
        return row.getString(INDEX_AUTHOR);
    }

    @Override
    public void setAuthor(String value) {
        realm.checkIfValid();
        row.setString(INDEX_AUTHOR, value);
    }

    /**
     * STRING column. Both JSON readers set it only when the key is present and not null, so a JSON
     * update without code keeps the stored value.
     */
    @Override
    public String getCode() {
        realm.checkIfValid();
        return row.getString(INDEX_CODE);
    }

    @Override
    public void setCode(String value) {
        realm.checkIfValid();
        row.setString(INDEX_CODE, value);
    }

    /**
     * A separate STRING column. No method here computes it from code; each value is parsed or
     * copied under its own key.
     */
    @Override
    public String getNormalizedCode() {
        realm.checkIfValid();
        return row.getString(INDEX_NORMALIZEDCODE);
    }

    @Override
    public void setNormalizedCode(String value) {
        realm.checkIfValid();
        row.setString(INDEX_NORMALIZEDCODE, value);
    }

    /**
     * One STRING cell. The text is stored and returned as given, with no splitting or parsing of
     * the URIs it may hold.
     */
    @Override
    public String getContentURIs() {
        realm.checkIfValid();
        return row.getString(INDEX_CONTENTURIS);
    }

    @Override
    public void setContentURIs(String value) {
        realm.checkIfValid();
        row.setString(INDEX_CONTENTURIS, value);
    }

    /**
     * INTEGER columns hold 64-bit values and the cast keeps only the low 32 bits, so a stored
     * 4294967301 would read back as 5. A value written through setDuration comes from an int and
     * reads back unchanged.
     */
    @Override
    public int getDuration() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_DURATION);
    }

    /**
     * The int widens to long without loss before row.setLong stores it.
     */
    @Override
    public void setDuration(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_DURATION, value);
    }

    /**
     * A plain STRING column, not the key. Only uid is made the primary key in initTable, and
     * nothing here requires guid to be unique across rows.
     */
    @Override
    public String getGuid() {
        realm.checkIfValid();
        return row.getString(INDEX_GUID);
    }

    @Override
    public void setGuid(String value) {
        realm.checkIfValid();
        row.setString(INDEX_GUID, value);
    }

    /**
     * Kept as text rather than as a link column, so unlike learningObjectDownloaded and theme it
     * never resolves to another managed object.
     */
    @Override
    public String getIncludedInLearningObject() {
        realm.checkIfValid();
        return row.getString(INDEX_INCLUDEDINLEARNINGOBJECT);
    }

    @Override
    public void setIncludedInLearningObject(String value) {
        realm.checkIfValid();
        row.setString(INDEX_INCLUDEDINLEARNINGOBJECT, value);
    }

    /**
     * BOOLEAN column read with row.getBoolean. The JSONObject reader uses json.getBoolean, which
     * in org.json also accepts the strings "true" and "false".
     */
    @Override
    public boolean getIsDownloadable() {
        realm.checkIfValid();
        return row.getBoolean(INDEX_ISDOWNLOADABLE);
    }

    @Override
    public void setIsDownloadable(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_ISDOWNLOADABLE, value);
    }

    /**
     * Copied as a primitive, so copy and update always overwrite it, even with false. Only the
     * JSON readers can leave it untouched, by omitting the key or giving null.
     */
    @Override
    public boolean getIsFavorite() {
        realm.checkIfValid();
        return row.getBoolean(INDEX_ISFAVORITE);
    }

    @Override
    public void setIsFavorite(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_ISFAVORITE, value);
    }

    /**
     * Same BOOLEAN handling. The stream reader calls nextBoolean, which throws on a quoted "true"
     * instead of converting it as the JSONObject path does.
     */
    @Override
    public boolean getIsMandatory() {
        realm.checkIfValid();
        return row.getBoolean(INDEX_ISMANDATORY);
    }

    @Override
    public void setIsMandatory(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_ISMANDATORY, value);
    }

    /**
     * The last of the four BOOLEAN columns, next to isMandatory in both FIELD_NAMES and initTable.
     */
    @Override
    public boolean getIsMobile() {
        realm.checkIfValid();
        return row.getBoolean(INDEX_ISMOBILE);
    }

    @Override
    public void setIsMobile(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_ISMOBILE, value);
    }

    /**
     * Dates are held as STRING, so this class does no parsing or time-zone conversion; the text is
     * kept exactly as written.
     */
    @Override
    public String getLaunchDate() {
        realm.checkIfValid();
        return row.getString(INDEX_LAUNCHDATE);
    }

    @Override
    public void setLaunchDate(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LAUNCHDATE, value);
    }

    /**
     * Stored as text rather than as a number; both JSON readers read it as a string.
     */
    @Override
    public String getLearningPoints() {
        realm.checkIfValid();
        return row.getString(INDEX_LEARNINGPOINTS);
    }

    @Override
    public void setLearningPoints(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LEARNINGPOINTS, value);
    }

    @Override
    public String getLevel() {
        realm.checkIfValid();
        return row.getString(INDEX_LEVEL);
    }

    @Override
    public void setLevel(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LEVEL, value);
    }

    /**
     * locale, localesObj and locales are three independent STRING columns; writing one never
     * changes the others.
     */
    @Override
    public String getLocale() {
        realm.checkIfValid();
        return row.getString(INDEX_LOCALE);
    }

    @Override
    public void setLocale(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LOCALE, value);
    }

    /**
     * In FIELD_NAMES and initTable, localesObj comes directly after locale and before locales. The
     * validation in validateTable finds columns by name, so that order only matters for tables
     * built by initTable.
     */
    @Override
    public String getLocalesObj() {
        realm.checkIfValid();
        return row.getString(INDEX_LOCALESOBJ);
    }

    @Override
    public void setLocalesObj(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LOCALESOBJ, value);
    }

    @Override
    public String getLocales() {
        realm.checkIfValid();
        return row.getString(INDEX_LOCALES);
    }

    @Override
    public void setLocales(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LOCALES, value);
    }

    /**
     * An INTEGER column separate from uid. It is not the primary key, so the row lookups in
     * createOrUpdateUsingJsonObject and copyOrUpdate never use it.
     */
    @Override
    public int getLearningObjectID() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_LEARNINGOBJECTID);
    }

    @Override
    public void setLearningObjectID(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_LEARNINGOBJECTID, value);
    }

    /**
     * STRING column. No set of allowed type values is checked here; any text, including "", is
     * stored.
     */
    @Override
    public String getLearningObjectType() {
        realm.checkIfValid();
        return row.getString(INDEX_LEARNINGOBJECTTYPE);
    }

    @Override
    public void setLearningObjectType(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LEARNINGOBJECTTYPE, value);
    }

    /**
     * Stored as text like launchDate, so any comparison of modification dates outside this class
     * works on strings unless it parses them.
     */
    @Override
    public String getModificationDate() {
        realm.checkIfValid();
        return row.getString(INDEX_MODIFICATIONDATE);
    }

    @Override
    public void setModificationDate(String value) {
        realm.checkIfValid();
        row.setString(INDEX_MODIFICATIONDATE, value);
    }

    /**
     * One STRING cell for the picture URLs; no list structure is kept in the row.
     */
    @Override
    public String getPictureURLs() {
        realm.checkIfValid();
        return row.getString(INDEX_PICTUREURLS);
    }

    @Override
    public void setPictureURLs(String value) {
        realm.checkIfValid();
        row.setString(INDEX_PICTUREURLS, value);
    }

    /**
     * Stored as a whole number in an INTEGER column. No range is checked, so any int, negative
     * ones included, is accepted.
     */
    @Override
    public int getProgression() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_PROGRESSION);
    }

    /**
     * Like every int setter, the value widens to long for setLong and so reads back unchanged
     * through the cast in the getter.
     */
    @Override
    public void setProgression(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_PROGRESSION, value);
    }

    /**
     * DOUBLE column. getDouble and setDouble move the value without rounding, so 4.25 reads back
     * as 4.25.
     */
    @Override
    public double getRate() {
        realm.checkIfValid();
        return row.getDouble(INDEX_RATE);
    }

    @Override
    public void setRate(double value) {
        realm.checkIfValid();
        row.setDouble(INDEX_RATE, value);
    }

    /**
     * A STRING column distinct from guid; the two are parsed and copied under separate keys.
     */
    @Override
    public String getRegistrationGuid() {
        realm.checkIfValid();
        return row.getString(INDEX_REGISTRATIONGUID);
    }

    @Override
    public void setRegistrationGuid(String value) {
        realm.checkIfValid();
        row.setString(INDEX_REGISTRATIONGUID, value);
    }

    /**
     * Despite the name, this is text, not a number or a duration, and it is stored without
     * parsing.
     */
    @Override
    public String getRuntime() {
        realm.checkIfValid();
        return row.getString(INDEX_RUNTIME);
    }

    @Override
    public void setRuntime(String value) {
        realm.checkIfValid();
        row.setString(INDEX_RUNTIME, value);
    }

    /**
     * The whole payload sits in one STRING cell; it is never parsed or split here.
     */
    @Override
    public String getScormData() {
        realm.checkIfValid();
        return row.getString(INDEX_SCORMDATA);
    }

    @Override
    public void setScormData(String value) {
        realm.checkIfValid();
        row.setString(INDEX_SCORMDATA, value);
    }

    /**
     * INTEGER column. The JSONObject path reads it with getInt, so a JSON 2.0 is stored as 2.
     */
    @Override
    public int getSortOrder() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_SORTORDER);
    }

    @Override
    public void setSortOrder(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_SORTORDER, value);
    }

    /**
     * summary and normalizedSummary are separate columns; nothing here derives one from the other.
     */
    @Override
    public String getSummary() {
        realm.checkIfValid();
        return row.getString(INDEX_SUMMARY);
    }

    @Override
    public void setSummary(String value) {
        realm.checkIfValid();
        row.setString(INDEX_SUMMARY, value);
    }

    @Override
    public String getNormalizedSummary() {
        realm.checkIfValid();
        return row.getString(INDEX_NORMALIZEDSUMMARY);
    }

    @Override
    public void setNormalizedSummary(String value) {
        realm.checkIfValid();
        row.setString(INDEX_NORMALIZEDSUMMARY, value);
    }

    /**
     * Tags are one STRING value, not a list column, so any separator inside the text is up to its
     * writers.
     */
    @Override
    public String getTags() {
        realm.checkIfValid();
        return row.getString(INDEX_TAGS);
    }

    @Override
    public void setTags(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TAGS, value);
    }

    /**
     * STRING column; the copy paths turn null into "".
     */
    @Override
    public String getTargetAudience() {
        realm.checkIfValid();
        return row.getString(INDEX_TARGETAUDIENCE);
    }

    @Override
    public void setTargetAudience(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TARGETAUDIENCE, value);
    }

    /**
     * title and normalizedTitle follow the same pattern as code and normalizedCode: two
     * independent columns, each written from its own key.
     */
    @Override
    public String getTitle() {
        realm.checkIfValid();
        return row.getString(INDEX_TITLE);
    }

    @Override
    public void setTitle(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TITLE, value);
    }

    @Override
    public String getNormalizedTitle() {
        realm.checkIfValid();
        return row.getString(INDEX_NORMALIZEDTITLE);
    }

    @Override
    public void setNormalizedTitle(String value) {
        realm.checkIfValid();
        row.setString(INDEX_NORMALIZEDTITLE, value);
    }

    /**
     * The second of the two DOUBLE columns, after rate.
     */
    @Override
    public double getTotalRate() {
        realm.checkIfValid();
        return row.getDouble(INDEX_TOTALRATE);
    }

    @Override
    public void setTotalRate(double value) {
        realm.checkIfValid();
        row.setDouble(INDEX_TOTALRATE, value);
    }

    /**
     * INTEGER column unrelated to uid; it takes no part in row lookups.
     */
    @Override
    public int getTrackingID() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_TRACKINGID);
    }

    @Override
    public void setTrackingID(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_TRACKINGID, value);
    }

    /**
     * uid is the primary key column set by initTable. createOrUpdateUsingJsonObject and
     * copyOrUpdate find existing rows by it with findFirstLong, and copy passes it to
     * realm.createObject.
     */
    @Override
    public int getUid() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_UID);
    }

    /**
     * Writes the primary key cell. update never calls this because its row was found by the same
     * uid, while copy creates the row with the uid and then sets it once more.
     */
    @Override
    public void setUid(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_UID, value);
    }

    /**
     * INTEGER column; copy and update overwrite it with the source value, so a source left at 0
     * resets the stored count.
     */
    @Override
    public int getViews() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_VIEWS);
    }

    @Override
    public void setViews(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_VIEWS, value);
    }

    /**
     * The last INTEGER column added by initTable, just before the two link columns.
     */
    @Override
    public int getFolderId() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_FOLDERID);
    }

    @Override
    public void setFolderId(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_FOLDERID, value);
    }

    /**
     * A link is stored as a row index into class_LODownloaded. An empty link gives null; otherwise
     * realm.get builds a LODownloaded bound to the linked row.
     */
    @Override
    public LODownloaded getLearningObjectDownloaded() {
        if (row.isNullLink(INDEX_LEARNINGOBJECTDOWNLOADED)) {
            return null;
        }
        return realm.get(LODownloaded.class, row.getLink(INDEX_LEARNINGOBJECTDOWNLOADED));
    }

    /**
     * null clears the link. Otherwise only value.row.getIndex() is stored, so the argument must
     * already be backed by a row of class_LODownloaded in this Realm; copy and update obtain such
     * an object from copyOrUpdate or the cache before calling here.
     */
    @Override
    public void setLearningObjectDownloaded(LODownloaded value) {
        if (value == null) {
            row.nullifyLink(INDEX_LEARNINGOBJECTDOWNLOADED);
            return;
        }
        row.setLink(INDEX_LEARNINGOBJECTDOWNLOADED, value.row.getIndex());
    }

    /**
     * Same scheme as getLearningObjectDownloaded, with row indexes into class_Theme resolved
     * through realm.get.
     */
    @Override
    public Theme getTheme() {
        if (row.isNullLink(INDEX_THEME)) {
            return null;
        }
        return realm.get(Theme.class, row.getLink(INDEX_THEME));
    }

    /**
     * The Theme passed in must already be bound to a row of class_Theme, since only its row index
     * is written into the link cell.
     */
    @Override
    public void setTheme(Theme value) {
        if (value == null) {
            row.nullifyLink(INDEX_THEME);
            return;
        }
        row.setLink(INDEX_THEME, value.row.getIndex());
    }

    /**
     * training and trainingSession are plain STRING columns, added after the two link columns in
     * initTable and FIELD_NAMES.
     */
    @Override
    public String getTraining() {
        realm.checkIfValid();
        return row.getString(INDEX_TRAINING);
    }

    @Override
    public void setTraining(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TRAINING, value);
    }

    /**
     * The last column of the table, index 41 in the layout initTable builds.
     */
    @Override
    public String getTrainingSession() {
        realm.checkIfValid();
        return row.getString(INDEX_TRAININGSESSION);
    }

    @Override
    public void setTrainingSession(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TRAININGSESSION, value);
    }

    /**
     * Creates class_LearningObject with all 42 columns when the transaction lacks it; otherwise it
     * returns the existing table without checking its columns, which is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_LearningObject")) {
            Table table = transaction.getTable("class_LearningObject");
            table.addColumn(ColumnType.STRING, "author");
            table.addColumn(ColumnType.STRING, "code");
            table.addColumn(ColumnType.STRING, "normalizedCode");
            table.addColumn(ColumnType.STRING, "contentURIs");
            table.addColumn(ColumnType.INTEGER, "duration");
            table.addColumn(ColumnType.STRING, "guid");
            table.addColumn(ColumnType.STRING, "includedInLearningObject");
            table.addColumn(ColumnType.BOOLEAN, "isDownloadable");
            table.addColumn(ColumnType.BOOLEAN, "isFavorite");
            table.addColumn(ColumnType.BOOLEAN, "isMandatory");
            table.addColumn(ColumnType.BOOLEAN, "isMobile");
            table.addColumn(ColumnType.STRING, "launchDate");
            table.addColumn(ColumnType.STRING, "learningPoints");
            table.addColumn(ColumnType.STRING, "level");
            table.addColumn(ColumnType.STRING, "locale");
            table.addColumn(ColumnType.STRING, "localesObj");
            table.addColumn(ColumnType.STRING, "locales");
            table.addColumn(ColumnType.INTEGER, "learningObjectID");
            table.addColumn(ColumnType.STRING, "learningObjectType");
            table.addColumn(ColumnType.STRING, "modificationDate");
            table.addColumn(ColumnType.STRING, "pictureURLs");
            table.addColumn(ColumnType.INTEGER, "progression");
            table.addColumn(ColumnType.DOUBLE, "rate");
            table.addColumn(ColumnType.STRING, "registrationGuid");
            table.addColumn(ColumnType.STRING, "runtime");
            table.addColumn(ColumnType.STRING, "scormData");
            table.addColumn(ColumnType.INTEGER, "sortOrder");
            table.addColumn(ColumnType.STRING, "summary");
            table.addColumn(ColumnType.STRING, "normalizedSummary");
            table.addColumn(ColumnType.STRING, "tags");
            table.addColumn(ColumnType.STRING, "targetAudience");
            table.addColumn(ColumnType.STRING, "title");
            table.addColumn(ColumnType.STRING, "normalizedTitle");
            table.addColumn(ColumnType.DOUBLE, "totalRate");
            table.addColumn(ColumnType.INTEGER, "trackingID");
            table.addColumn(ColumnType.INTEGER, "uid");
            table.addColumn(ColumnType.INTEGER, "views");
            table.addColumn(ColumnType.INTEGER, "folderId");
            // A link column needs its target table to exist, so LODownloaded's table is created
            // first if it is missing; Theme is handled the same way below.
            if (!transaction.hasTable("class_LODownloaded")) {
                LODownloadedRealmProxy.initTable(transaction);
            }
            // Lands at column index 38 in this layout; each cell stores a row index of
            // class_LODownloaded, which getLearningObjectDownloaded resolves.
            table.addColumnLink(ColumnType.LINK, "learningObjectDownloaded", transaction.getTable("class_LODownloaded"));
            if (!transaction.hasTable("class_Theme")) {
                ThemeRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "theme", transaction.getTable("class_Theme"));
            table.addColumn(ColumnType.STRING, "training");
            table.addColumn(ColumnType.STRING, "trainingSession");
            // Makes uid the primary key. validateTable rejects a table whose key is any other
            // column, and the update lookups rely on this key through findFirstLong.
            table.setPrimaryKey("uid");
            return table;
        }
        // An existing table is returned as is, even when its columns differ from the ones above.
        return transaction.getTable("class_LearningObject");
    }

    /**
     * Checks that an existing class_LearningObject matches this class and throws
     * RealmMigrationNeededException, carrying the Realm file path, on the first mismatch. The
     * order is: table present, exactly 42 columns, every name in FIELD_NAMES found, then each
     * column's type, the uid primary key and both link targets. On success columnIndices and every
     * INDEX_ field hold the table's real layout.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_LearningObject")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The LearningObject class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_LearningObject");
        // The count is fixed, so a table with one extra column fails here with "expected 42 but
        // was 43" before any name is looked at.
        if (table.getColumnCount() != 42) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 42 but was " + table.getColumnCount());
        }
        // Collects name and type for columns 0 to 41; the loop bound equals the count just
        // checked, so every column is visited exactly once.
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 42; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // A fresh map replaces any from an earlier call. If a lookup below throws, the new map
        // holds only the names found before the missing one.
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // getColumnIndex gives -1 for an unknown name; the first missing field in FIELD_NAMES
            // order is the one reported.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type LearningObject");
            }
            columnIndices.put(fieldName, index);
        }
        // Indices are looked up by name, so they follow the table's actual layout. A table whose
        // columns were added in another order still maps each accessor to the right column.
        INDEX_AUTHOR = table.getColumnIndex("author");
        INDEX_CODE = table.getColumnIndex("code");
        INDEX_NORMALIZEDCODE = table.getColumnIndex("normalizedCode");
        INDEX_CONTENTURIS = table.getColumnIndex("contentURIs");
        INDEX_DURATION = table.getColumnIndex("duration");
        INDEX_GUID = table.getColumnIndex("guid");
        INDEX_INCLUDEDINLEARNINGOBJECT = table.getColumnIndex("includedInLearningObject");
        INDEX_ISDOWNLOADABLE = table.getColumnIndex("isDownloadable");
        INDEX_ISFAVORITE = table.getColumnIndex("isFavorite");
        INDEX_ISMANDATORY = table.getColumnIndex("isMandatory");
        INDEX_ISMOBILE = table.getColumnIndex("isMobile");
        INDEX_LAUNCHDATE = table.getColumnIndex("launchDate");
        INDEX_LEARNINGPOINTS = table.getColumnIndex("learningPoints");
        INDEX_LEVEL = table.getColumnIndex("level");
        INDEX_LOCALE = table.getColumnIndex("locale");
        INDEX_LOCALESOBJ = table.getColumnIndex("localesObj");
        INDEX_LOCALES = table.getColumnIndex("locales");
        INDEX_LEARNINGOBJECTID = table.getColumnIndex("learningObjectID");
        INDEX_LEARNINGOBJECTTYPE = table.getColumnIndex("learningObjectType");
        INDEX_MODIFICATIONDATE = table.getColumnIndex("modificationDate");
        INDEX_PICTUREURLS = table.getColumnIndex("pictureURLs");
        INDEX_PROGRESSION = table.getColumnIndex("progression");
        INDEX_RATE = table.getColumnIndex("rate");
        INDEX_REGISTRATIONGUID = table.getColumnIndex("registrationGuid");
        INDEX_RUNTIME = table.getColumnIndex("runtime");
        INDEX_SCORMDATA = table.getColumnIndex("scormData");
        INDEX_SORTORDER = table.getColumnIndex("sortOrder");
        INDEX_SUMMARY = table.getColumnIndex("summary");
        INDEX_NORMALIZEDSUMMARY = table.getColumnIndex("normalizedSummary");
        INDEX_TAGS = table.getColumnIndex("tags");
        INDEX_TARGETAUDIENCE = table.getColumnIndex("targetAudience");
        INDEX_TITLE = table.getColumnIndex("title");
        INDEX_NORMALIZEDTITLE = table.getColumnIndex("normalizedTitle");
        INDEX_TOTALRATE = table.getColumnIndex("totalRate");
        INDEX_TRACKINGID = table.getColumnIndex("trackingID");
        INDEX_UID = table.getColumnIndex("uid");
        INDEX_VIEWS = table.getColumnIndex("views");
        INDEX_FOLDERID = table.getColumnIndex("folderId");
        INDEX_LEARNINGOBJECTDOWNLOADED = table.getColumnIndex("learningObjectDownloaded");
        INDEX_THEME = table.getColumnIndex("theme");
        INDEX_TRAINING = table.getColumnIndex("training");
        INDEX_TRAININGSESSION = table.getColumnIndex("trainingSession");

        // From here each field gets a presence check and then a type check against what its
        // accessor uses. The message names the Java type expected; for example, a DOUBLE author
        // column fails with "Invalid type 'String' for field 'author'".
        if (!columnTypes.containsKey("author")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'author'");
        }
        if (columnTypes.get("author") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'author'");
        }
        if (!columnTypes.containsKey("code")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'code'");
        }
        if (columnTypes.get("code") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'code'");
        }
        if (!columnTypes.containsKey("normalizedCode")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'normalizedCode'");
        }
        if (columnTypes.get("normalizedCode") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'normalizedCode'");
        }
        if (!columnTypes.containsKey("contentURIs")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'contentURIs'");
        }
        if (columnTypes.get("contentURIs") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'contentURIs'");
        }
        if (!columnTypes.containsKey("duration")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'duration'");
        }
        // int fields must be INTEGER columns; duration, learningObjectID, progression, sortOrder,
        // trackingID, uid, views and folderId are the eight checked this way.
        if (columnTypes.get("duration") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'duration'");
        }
        if (!columnTypes.containsKey("guid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'guid'");
        }
        if (columnTypes.get("guid") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'guid'");
        }
        if (!columnTypes.containsKey("includedInLearningObject")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'includedInLearningObject'");
        }
        if (columnTypes.get("includedInLearningObject") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'includedInLearningObject'");
        }
        if (!columnTypes.containsKey("isDownloadable")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isDownloadable'");
        }
        // boolean fields must be BOOLEAN columns; isDownloadable, isFavorite, isMandatory and
        // isMobile are the four checked this way.
        if (columnTypes.get("isDownloadable") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'isDownloadable'");
        }
        if (!columnTypes.containsKey("isFavorite")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isFavorite'");
        }
        if (columnTypes.get("isFavorite") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'isFavorite'");
        }
        if (!columnTypes.containsKey("isMandatory")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isMandatory'");
        }
        if (columnTypes.get("isMandatory") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'isMandatory'");
        }
        if (!columnTypes.containsKey("isMobile")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isMobile'");
        }
        if (columnTypes.get("isMobile") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'isMobile'");
        }
        if (!columnTypes.containsKey("launchDate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'launchDate'");
        }
        if (columnTypes.get("launchDate") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'launchDate'");
        }
        if (!columnTypes.containsKey("learningPoints")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'learningPoints'");
        }
        if (columnTypes.get("learningPoints") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'learningPoints'");
        }
        if (!columnTypes.containsKey("level")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'level'");
        }
        if (columnTypes.get("level") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'level'");
        }
        if (!columnTypes.containsKey("locale")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'locale'");
        }
        if (columnTypes.get("locale") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'locale'");
        }
        if (!columnTypes.containsKey("localesObj")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'localesObj'");
        }
        if (columnTypes.get("localesObj") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'localesObj'");
        }
        if (!columnTypes.containsKey("locales")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'locales'");
        }
        if (columnTypes.get("locales") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'locales'");
        }
        if (!columnTypes.containsKey("learningObjectID")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'learningObjectID'");
        }
        if (columnTypes.get("learningObjectID") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'learningObjectID'");
        }
        if (!columnTypes.containsKey("learningObjectType")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'learningObjectType'");
        }
        if (columnTypes.get("learningObjectType") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'learningObjectType'");
        }
        if (!columnTypes.containsKey("modificationDate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'modificationDate'");
        }
        if (columnTypes.get("modificationDate") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'modificationDate'");
        }
        if (!columnTypes.containsKey("pictureURLs")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'pictureURLs'");
        }
        if (columnTypes.get("pictureURLs") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'pictureURLs'");
        }
        if (!columnTypes.containsKey("progression")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'progression'");
        }
        if (columnTypes.get("progression") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'progression'");
        }
        if (!columnTypes.containsKey("rate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'rate'");
        }
        // rate and totalRate are the only fields checked against DOUBLE.
        if (columnTypes.get("rate") != ColumnType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'rate'");
        }
        if (!columnTypes.containsKey("registrationGuid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'registrationGuid'");
        }
        if (columnTypes.get("registrationGuid") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'registrationGuid'");
        }
        if (!columnTypes.containsKey("runtime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'runtime'");
        }
        if (columnTypes.get("runtime") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'runtime'");
        }
        if (!columnTypes.containsKey("scormData")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'scormData'");
        }
        if (columnTypes.get("scormData") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'scormData'");
        }
        if (!columnTypes.containsKey("sortOrder")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sortOrder'");
        }
        if (columnTypes.get("sortOrder") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'sortOrder'");
        }
        if (!columnTypes.containsKey("summary")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'summary'");
        }
        if (columnTypes.get("summary") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'summary'");
        }
        if (!columnTypes.containsKey("normalizedSummary")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'normalizedSummary'");
        }
        if (columnTypes.get("normalizedSummary") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'normalizedSummary'");
        }
        if (!columnTypes.containsKey("tags")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'tags'");
        }
        if (columnTypes.get("tags") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'tags'");
        }
        if (!columnTypes.containsKey("targetAudience")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'targetAudience'");
        }
        if (columnTypes.get("targetAudience") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'targetAudience'");
        }
        if (!columnTypes.containsKey("title")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'title'");
        }
        if (columnTypes.get("title") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'title'");
        }
        if (!columnTypes.containsKey("normalizedTitle")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'normalizedTitle'");
        }
        if (columnTypes.get("normalizedTitle") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'normalizedTitle'");
        }
        if (!columnTypes.containsKey("totalRate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'totalRate'");
        }
        if (columnTypes.get("totalRate") != ColumnType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'totalRate'");
        }
        if (!columnTypes.containsKey("trackingID")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'trackingID'");
        }
        if (columnTypes.get("trackingID") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'trackingID'");
        }
        if (!columnTypes.containsKey("uid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'uid'");
        }
        if (columnTypes.get("uid") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'uid'");
        }
        // getPrimaryKey must return uid's column index. A table with no key, or with the key on
        // another column, fails here even though uid itself has the right type.
        if (table.getPrimaryKey() != table.getColumnIndex("uid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'uid'");
        }
        if (!columnTypes.containsKey("views")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'views'");
        }
        if (columnTypes.get("views") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'views'");
        }
        if (!columnTypes.containsKey("folderId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'folderId'");
        }
        if (columnTypes.get("folderId") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'folderId'");
        }
        if (!columnTypes.containsKey("learningObjectDownloaded")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'learningObjectDownloaded'");
        }
        // A LINK type alone is not enough: the target class table must also exist, and the link
        // must point at a table with the same schema.
        if (columnTypes.get("learningObjectDownloaded") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'LODownloaded' for field 'learningObjectDownloaded'");
        }
        if (!transaction.hasTable("class_LODownloaded")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_LODownloaded' for field 'learningObjectDownloaded'");
        }
        Table lODownloadedTable = transaction.getTable("class_LODownloaded");
        // hasSameSchema compares the link's actual target table with class_LODownloaded, which
        // catches a link column that points at some other table.
        if (!table.getLinkTarget(INDEX_LEARNINGOBJECTDOWNLOADED).hasSameSchema(lODownloadedTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'learningObjectDownloaded': '" + table.getLinkTarget(INDEX_LEARNINGOBJECTDOWNLOADED).getName() + "' expected - was '" + lODownloadedTable.getName() + "'");
        }
        if (!columnTypes.containsKey("theme")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'theme'");
        }
        if (columnTypes.get("theme") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Theme' for field 'theme'");
        }
        if (!transaction.hasTable("class_Theme")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Theme' for field 'theme'");
        }
        Table themeTable = transaction.getTable("class_Theme");
        // Same target check for the theme link against class_Theme.
        if (!table.getLinkTarget(INDEX_THEME).hasSameSchema(themeTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'theme': '" + table.getLinkTarget(INDEX_THEME).getName() + "' expected - was '" + themeTable.getName() + "'");
        }
        if (!columnTypes.containsKey("training")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'training'");
        }
        if (columnTypes.get("training") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'training'");
        }
        if (!columnTypes.containsKey("trainingSession")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'trainingSession'");
        }
        if (columnTypes.get("trainingSession") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'trainingSession'");
        }
    }

    /**
     * The same name that initTable and validateTable use for the table.
     */
    public static String getTableName() {
        return "class_LearningObject";
    }

    /**
     * Returns the shared unmodifiable list, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Returns the map from the most recent validateTable call, or null if none has run.
     */
    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Builds or refreshes one row from a JSONObject. With update true and a non-null uid, the row
     * holding that key is reused; otherwise a new row is created. Each key is applied only when
     * json.isNull is false, and in org.json that call is also true for absent keys. Example:
     * update true, a row with uid 12 exists, and json {"uid":12,"title":"A"}; only title changes,
     * and uid is rewritten with the same 12.
     */
    public static LearningObject createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        LearningObject obj = null;
        if (update) {
            Table table = realm.getTable(LearningObject.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("uid")) {
                // findFirstLong gives -1 when no row has this key, and the method then falls
                // through to createObject below.
                long rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("uid"));
                if (rowIndex != -1) {
                    // A bare proxy is bound by hand to the found row; the index passed to
                    // getUncheckedRow comes from findFirstLong on the same table.
                    obj = new LearningObjectRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            // New rows are made without a key argument; when the JSON carries a uid, setUid below
            // writes it.
            obj = realm.createObject(LearningObject.class);
        }
        // Every field below follows one pattern: a key that is absent or null is skipped, so a
        // reused row keeps its old value and a new row keeps the value it was created with.
        if (!json.isNull("author")) {
            obj.setAuthor(json.getString("author"));
        }
        if (!json.isNull("code")) {
            obj.setCode(json.getString("code"));
        }
        if (!json.isNull("normalizedCode")) {
            obj.setNormalizedCode(json.getString("normalizedCode"));
        }
        if (!json.isNull("contentURIs")) {
            obj.setContentURIs(json.getString("contentURIs"));
        }
        if (!json.isNull("duration")) {
            // org.json's getInt narrows a JSON number, so 3.9 is stored as 3.
            obj.setDuration(json.getInt("duration"));
        }
        if (!json.isNull("guid")) {
            obj.setGuid(json.getString("guid"));
        }
        if (!json.isNull("includedInLearningObject")) {
            obj.setIncludedInLearningObject(json.getString("includedInLearningObject"));
        }
        if (!json.isNull("isDownloadable")) {
            obj.setIsDownloadable(json.getBoolean("isDownloadable"));
        }
        if (!json.isNull("isFavorite")) {
            obj.setIsFavorite(json.getBoolean("isFavorite"));
        }
        if (!json.isNull("isMandatory")) {
            obj.setIsMandatory(json.getBoolean("isMandatory"));
        }
        if (!json.isNull("isMobile")) {
            obj.setIsMobile(json.getBoolean("isMobile"));
        }
        if (!json.isNull("launchDate")) {
            obj.setLaunchDate(json.getString("launchDate"));
        }
        if (!json.isNull("learningPoints")) {
            obj.setLearningPoints(json.getString("learningPoints"));
        }
        if (!json.isNull("level")) {
            obj.setLevel(json.getString("level"));
        }
        if (!json.isNull("locale")) {
            obj.setLocale(json.getString("locale"));
        }
        if (!json.isNull("localesObj")) {
            obj.setLocalesObj(json.getString("localesObj"));
        }
        if (!json.isNull("locales")) {
            obj.setLocales(json.getString("locales"));
        }
        if (!json.isNull("learningObjectID")) {
            obj.setLearningObjectID(json.getInt("learningObjectID"));
        }
        if (!json.isNull("learningObjectType")) {
            obj.setLearningObjectType(json.getString("learningObjectType"));
        }
        if (!json.isNull("modificationDate")) {
            obj.setModificationDate(json.getString("modificationDate"));
        }
        if (!json.isNull("pictureURLs")) {
            obj.setPictureURLs(json.getString("pictureURLs"));
        }
        if (!json.isNull("progression")) {
            obj.setProgression(json.getInt("progression"));
        }
        if (!json.isNull("rate")) {
            // getDouble accepts any JSON number, so an integer 4 is stored as 4.0.
            obj.setRate(json.getDouble("rate"));
        }
        if (!json.isNull("registrationGuid")) {
            obj.setRegistrationGuid(json.getString("registrationGuid"));
        }
        if (!json.isNull("runtime")) {
            obj.setRuntime(json.getString("runtime"));
        }
        if (!json.isNull("scormData")) {
            obj.setScormData(json.getString("scormData"));
        }
        if (!json.isNull("sortOrder")) {
            obj.setSortOrder(json.getInt("sortOrder"));
        }
        if (!json.isNull("summary")) {
            obj.setSummary(json.getString("summary"));
        }
        if (!json.isNull("normalizedSummary")) {
            obj.setNormalizedSummary(json.getString("normalizedSummary"));
        }
        if (!json.isNull("tags")) {
            obj.setTags(json.getString("tags"));
        }
        if (!json.isNull("targetAudience")) {
            obj.setTargetAudience(json.getString("targetAudience"));
        }
        if (!json.isNull("title")) {
            obj.setTitle(json.getString("title"));
        }
        if (!json.isNull("normalizedTitle")) {
            obj.setNormalizedTitle(json.getString("normalizedTitle"));
        }
        if (!json.isNull("totalRate")) {
            obj.setTotalRate(json.getDouble("totalRate"));
        }
        if (!json.isNull("trackingID")) {
            obj.setTrackingID(json.getInt("trackingID"));
        }
        if (!json.isNull("uid")) {
            // uid is set like any other field, after the lookup above; for a reused row it writes
            // back the same key.
            obj.setUid(json.getInt("uid"));
        }
        if (!json.isNull("views")) {
            obj.setViews(json.getInt("views"));
        }
        if (!json.isNull("folderId")) {
            obj.setFolderId(json.getInt("folderId"));
        }
        // The nested object goes to the linked class's own parser with the same update flag, so it
        // may reuse an existing LODownloaded row there. getJSONObject throws JSONException when
        // the value is not an object.
        if (!json.isNull("learningObjectDownloaded")) {
            LODownloaded learningObjectDownloadedObj = LODownloadedRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("learningObjectDownloaded"), update);
            obj.setLearningObjectDownloaded(learningObjectDownloadedObj);
        }
        if (!json.isNull("theme")) {
            // Same delegation for theme; the returned Theme is already managed, as setTheme
            // requires.
            Theme themeObj = ThemeRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("theme"), update);
            obj.setTheme(themeObj);
        }
        if (!json.isNull("training")) {
            obj.setTraining(json.getString("training"));
        }
        if (!json.isNull("trainingSession")) {
            obj.setTrainingSession(json.getString("trainingSession"));
        }
        return obj;
    }

    /**
     * Reads one JSON object into a newly created row; unlike the JSONObject path, it never looks
     * up an existing row by uid. Fields may arrive in any order, and a repeated key overwrites the
     * earlier value because each name is applied as it is read. The reader must sit before the
     * object's opening brace and ends just past its closing brace.
     */
    public static LearningObject createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        LearningObject obj = realm.createObject(LearningObject.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // peek is checked before reading, so a JSON null for a known field fails the condition
            // and falls through to skipValue, leaving the column as created.
            if (name.equals("author") && reader.peek() != JsonToken.NULL) {
                obj.setAuthor(reader.nextString());
            } else if (name.equals("code") && reader.peek() != JsonToken.NULL) {
                obj.setCode(reader.nextString());
            } else if (name.equals("normalizedCode") && reader.peek() != JsonToken.NULL) {
                obj.setNormalizedCode(reader.nextString());
            } else if (name.equals("contentURIs") && reader.peek() != JsonToken.NULL) {
                obj.setContentURIs(reader.nextString());
            } else if (name.equals("duration") && reader.peek() != JsonToken.NULL) {
                // nextInt throws NumberFormatException for a number with a fraction such as 3.5,
                // where getInt in the JSONObject path would store 3.
                obj.setDuration(reader.nextInt());
            } else if (name.equals("guid") && reader.peek() != JsonToken.NULL) {
                obj.setGuid(reader.nextString());
            } else if (name.equals("includedInLearningObject") && reader.peek() != JsonToken.NULL) {
                obj.setIncludedInLearningObject(reader.nextString());
            } else if (name.equals("isDownloadable") && reader.peek() != JsonToken.NULL) {
                obj.setIsDownloadable(reader.nextBoolean());
            } else if (name.equals("isFavorite") && reader.peek() != JsonToken.NULL) {
                obj.setIsFavorite(reader.nextBoolean());
            } else if (name.equals("isMandatory") && reader.peek() != JsonToken.NULL) {
                obj.setIsMandatory(reader.nextBoolean());
            } else if (name.equals("isMobile") && reader.peek() != JsonToken.NULL) {
                obj.setIsMobile(reader.nextBoolean());
            } else if (name.equals("launchDate") && reader.peek() != JsonToken.NULL) {
                obj.setLaunchDate(reader.nextString());
            } else if (name.equals("learningPoints") && reader.peek() != JsonToken.NULL) {
                obj.setLearningPoints(reader.nextString());
            } else if (name.equals("level") && reader.peek() != JsonToken.NULL) {
                obj.setLevel(reader.nextString());
            } else if (name.equals("locale") && reader.peek() != JsonToken.NULL) {
                obj.setLocale(reader.nextString());
            } else if (name.equals("localesObj") && reader.peek() != JsonToken.NULL) {
                obj.setLocalesObj(reader.nextString());
            } else if (name.equals("locales") && reader.peek() != JsonToken.NULL) {
                obj.setLocales(reader.nextString());
            } else if (name.equals("learningObjectID") && reader.peek() != JsonToken.NULL) {
                obj.setLearningObjectID(reader.nextInt());
            } else if (name.equals("learningObjectType") && reader.peek() != JsonToken.NULL) {
                obj.setLearningObjectType(reader.nextString());
            } else if (name.equals("modificationDate") && reader.peek() != JsonToken.NULL) {
                obj.setModificationDate(reader.nextString());
            } else if (name.equals("pictureURLs") && reader.peek() != JsonToken.NULL) {
                obj.setPictureURLs(reader.nextString());
            } else if (name.equals("progression") && reader.peek() != JsonToken.NULL) {
                obj.setProgression(reader.nextInt());
            } else if (name.equals("rate") && reader.peek() != JsonToken.NULL) {
                // nextDouble also parses a quoted number, so "4.5" becomes 4.5.
                obj.setRate(reader.nextDouble());
            } else if (name.equals("registrationGuid") && reader.peek() != JsonToken.NULL) {
                obj.setRegistrationGuid(reader.nextString());
            } else if (name.equals("runtime") && reader.peek() != JsonToken.NULL) {
                obj.setRuntime(reader.nextString());
            } else if (name.equals("scormData") && reader.peek() != JsonToken.NULL) {
                obj.setScormData(reader.nextString());
            } else if (name.equals("sortOrder") && reader.peek() != JsonToken.NULL) {
                obj.setSortOrder(reader.nextInt());
            } else if (name.equals("summary") && reader.peek() != JsonToken.NULL) {
                obj.setSummary(reader.nextString());
            } else if (name.equals("normalizedSummary") && reader.peek() != JsonToken.NULL) {
                obj.setNormalizedSummary(reader.nextString());
            } else if (name.equals("tags") && reader.peek() != JsonToken.NULL) {
                obj.setTags(reader.nextString());
            } else if (name.equals("targetAudience") && reader.peek() != JsonToken.NULL) {
                obj.setTargetAudience(reader.nextString());
            } else if (name.equals("title") && reader.peek() != JsonToken.NULL) {
                obj.setTitle(reader.nextString());
            } else if (name.equals("normalizedTitle") && reader.peek() != JsonToken.NULL) {
                obj.setNormalizedTitle(reader.nextString());
            } else if (name.equals("totalRate") && reader.peek() != JsonToken.NULL) {
                obj.setTotalRate(reader.nextDouble());
            } else if (name.equals("trackingID") && reader.peek() != JsonToken.NULL) {
                obj.setTrackingID(reader.nextInt());
            } else if (name.equals("uid") && reader.peek() != JsonToken.NULL) {
                obj.setUid(reader.nextInt());
            } else if (name.equals("views") && reader.peek() != JsonToken.NULL) {
                obj.setViews(reader.nextInt());
            } else if (name.equals("folderId") && reader.peek() != JsonToken.NULL) {
                obj.setFolderId(reader.nextInt());
            } else if (name.equals("learningObjectDownloaded") && reader.peek() != JsonToken.NULL) {
                // The nested call consumes the whole nested object, braces included, before this
                // loop reads the next name.
                LODownloaded learningObjectDownloadedObj = LODownloadedRealmProxy.createUsingJsonStream(realm, reader);
                obj.setLearningObjectDownloaded(learningObjectDownloadedObj);
            } else if (name.equals("theme") && reader.peek() != JsonToken.NULL) {
                Theme themeObj = ThemeRealmProxy.createUsingJsonStream(realm, reader);
                obj.setTheme(themeObj);
            } else if (name.equals("training") && reader.peek() != JsonToken.NULL) {
                obj.setTraining(reader.nextString());
            } else if (name.equals("trainingSession") && reader.peek() != JsonToken.NULL) {
                obj.setTrainingSession(reader.nextString());
            } else {
                // Unknown names and null values are consumed here; without skipValue, the next
                // nextName would meet a value token and throw.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns an object managed by realm. With update true, a row with the same uid is reused and
     * overwritten through update; with no such row, or with update false, copy creates a new row.
     * cache maps each source object to its managed counterpart for the whole pass through linked
     * objects.
     */
    public static LearningObject copyOrUpdate(Realm realm, LearningObject object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // Objects already managed by this Realm are returned unchanged
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        LearningObject realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(LearningObject.class);
            long pkColumnIndex = table.getPrimaryKey();
            // Example: update true and object uid 7. If no row holds 7, findFirstLong gives -1,
            // canUpdate becomes false, and copy creates row 7, still passing update true so linked
            // objects may be updated.
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getUid());
            if (rowIndex != -1) {
                realmObject = new LearningObjectRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The reused row is cached before update runs, so a later lookup of the same
                // source object in this pass gets this proxy.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                canUpdate = false;
            }
        }
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a row keyed by newObject's uid and copies every field into it. Null strings become
     * "", so this path never stores null in a string column. Linked objects come from cache if
     * already handled in this pass, otherwise from copyOrUpdate with the same update flag. A null
     * link is not written, so the new row keeps the link it was created with.
     */
    public static LearningObject copy(Realm realm, LearningObject newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        LearningObject realmObject = realm.createObject(LearningObject.class, newObject.getUid());
        // Registered before the links are copied, so a recursive lookup of newObject returns this
        // row instead of starting a second copy.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // For example, an object whose author is null is stored with author "".
        realmObject.setAuthor(newObject.getAuthor() != null ? newObject.getAuthor() : "");
        realmObject.setCode(newObject.getCode() != null ? newObject.getCode() : "");
        realmObject.setNormalizedCode(newObject.getNormalizedCode() != null ? newObject.getNormalizedCode() : "");
        realmObject.setContentURIs(newObject.getContentURIs() != null ? newObject.getContentURIs() : "");
        // Primitive fields copy as they are, so a source at Java's default 0 or false writes 0 or
        // false.
        realmObject.setDuration(newObject.getDuration());
        realmObject.setGuid(newObject.getGuid() != null ? newObject.getGuid() : "");
        realmObject.setIncludedInLearningObject(newObject.getIncludedInLearningObject() != null ? newObject.getIncludedInLearningObject() : "");
        realmObject.setIsDownloadable(newObject.getIsDownloadable());
        realmObject.setIsFavorite(newObject.getIsFavorite());
        realmObject.setIsMandatory(newObject.getIsMandatory());
        realmObject.setIsMobile(newObject.getIsMobile());
        realmObject.setLaunchDate(newObject.getLaunchDate() != null ? newObject.getLaunchDate() : "");
        realmObject.setLearningPoints(newObject.getLearningPoints() != null ? newObject.getLearningPoints() : "");
        realmObject.setLevel(newObject.getLevel() != null ? newObject.getLevel() : "");
        realmObject.setLocale(newObject.getLocale() != null ? newObject.getLocale() : "");
        realmObject.setLocalesObj(newObject.getLocalesObj() != null ? newObject.getLocalesObj() : "");
        realmObject.setLocales(newObject.getLocales() != null ? newObject.getLocales() : "");
        realmObject.setLearningObjectID(newObject.getLearningObjectID());
        realmObject.setLearningObjectType(newObject.getLearningObjectType() != null ? newObject.getLearningObjectType() : "");
        realmObject.setModificationDate(newObject.getModificationDate() != null ? newObject.getModificationDate() : "");
        realmObject.setPictureURLs(newObject.getPictureURLs() != null ? newObject.getPictureURLs() : "");
        realmObject.setProgression(newObject.getProgression());
        realmObject.setRate(newObject.getRate());
        realmObject.setRegistrationGuid(newObject.getRegistrationGuid() != null ? newObject.getRegistrationGuid() : "");
        realmObject.setRuntime(newObject.getRuntime() != null ? newObject.getRuntime() : "");
        realmObject.setScormData(newObject.getScormData() != null ? newObject.getScormData() : "");
        realmObject.setSortOrder(newObject.getSortOrder());
        realmObject.setSummary(newObject.getSummary() != null ? newObject.getSummary() : "");
        realmObject.setNormalizedSummary(newObject.getNormalizedSummary() != null ? newObject.getNormalizedSummary() : "");
        realmObject.setTags(newObject.getTags() != null ? newObject.getTags() : "");
        realmObject.setTargetAudience(newObject.getTargetAudience() != null ? newObject.getTargetAudience() : "");
        realmObject.setTitle(newObject.getTitle() != null ? newObject.getTitle() : "");
        realmObject.setNormalizedTitle(newObject.getNormalizedTitle() != null ? newObject.getNormalizedTitle() : "");
        realmObject.setTotalRate(newObject.getTotalRate());
        realmObject.setTrackingID(newObject.getTrackingID());
        // Writes the same uid the row was created with.
        realmObject.setUid(newObject.getUid());
        realmObject.setViews(newObject.getViews());
        realmObject.setFolderId(newObject.getFolderId());

        LODownloaded learningObjectDownloadedObj = newObject.getLearningObjectDownloaded();
        if (learningObjectDownloadedObj != null) {
            LODownloaded cachelearningObjectDownloaded = (LODownloaded) cache.get(learningObjectDownloadedObj);
            if (cachelearningObjectDownloaded != null) {
                realmObject.setLearningObjectDownloaded(cachelearningObjectDownloaded);
            }
            else {
                realmObject.setLearningObjectDownloaded(LODownloadedRealmProxy.copyOrUpdate(realm, learningObjectDownloadedObj, update, cache));
            }
        }

        Theme themeObj = newObject.getTheme();
        if (themeObj != null) {
            Theme cachetheme = (Theme) cache.get(themeObj);
            if (cachetheme != null) {
                realmObject.setTheme(cachetheme);
            }
            else {
                realmObject.setTheme(ThemeRealmProxy.copyOrUpdate(realm, themeObj, update, cache));
            }
        }
        // The two string fields after the links get the same null-to-"" rule as the rest.
        realmObject.setTraining(newObject.getTraining() != null ? newObject.getTraining() : "");
        realmObject.setTrainingSession(newObject.getTrainingSession() != null ? newObject.getTrainingSession() : "");
        return realmObject;
    }

    /**
     * Overwrites an existing managed row with newObject's values, except uid, which already
     * matches because the row was found by it. Null strings become "" as in copy, but a null link
     * clears the stored link, so afterwards the links match newObject. Linked objects not yet in
     * cache go through copyOrUpdate with update true.
     */
    static LearningObject update(Realm realm, LearningObject realmObject, LearningObject newObject, Map<RealmObject, RealmObjectProxy> cache) {
        // Every scalar is rewritten, so a source field left at 0, false or null replaces the
        // stored value with 0, false or "".
        realmObject.setAuthor(newObject.getAuthor() != null ? newObject.getAuthor() : "");
        realmObject.setCode(newObject.getCode() != null ? newObject.getCode() : "");
        realmObject.setNormalizedCode(newObject.getNormalizedCode() != null ? newObject.getNormalizedCode() : "");
        realmObject.setContentURIs(newObject.getContentURIs() != null ? newObject.getContentURIs() : "");
        realmObject.setDuration(newObject.getDuration());
        realmObject.setGuid(newObject.getGuid() != null ? newObject.getGuid() : "");
        realmObject.setIncludedInLearningObject(newObject.getIncludedInLearningObject() != null ? newObject.getIncludedInLearningObject() : "");
        realmObject.setIsDownloadable(newObject.getIsDownloadable());
        realmObject.setIsFavorite(newObject.getIsFavorite());
        realmObject.setIsMandatory(newObject.getIsMandatory());
        realmObject.setIsMobile(newObject.getIsMobile());
        realmObject.setLaunchDate(newObject.getLaunchDate() != null ? newObject.getLaunchDate() : "");
        realmObject.setLearningPoints(newObject.getLearningPoints() != null ? newObject.getLearningPoints() : "");
        realmObject.setLevel(newObject.getLevel() != null ? newObject.getLevel() : "");
        realmObject.setLocale(newObject.getLocale() != null ? newObject.getLocale() : "");
        realmObject.setLocalesObj(newObject.getLocalesObj() != null ? newObject.getLocalesObj() : "");
        realmObject.setLocales(newObject.getLocales() != null ? newObject.getLocales() : "");
        realmObject.setLearningObjectID(newObject.getLearningObjectID());
        realmObject.setLearningObjectType(newObject.getLearningObjectType() != null ? newObject.getLearningObjectType() : "");
        realmObject.setModificationDate(newObject.getModificationDate() != null ? newObject.getModificationDate() : "");
        realmObject.setPictureURLs(newObject.getPictureURLs() != null ? newObject.getPictureURLs() : "");
        realmObject.setProgression(newObject.getProgression());
        realmObject.setRate(newObject.getRate());
        realmObject.setRegistrationGuid(newObject.getRegistrationGuid() != null ? newObject.getRegistrationGuid() : "");
        realmObject.setRuntime(newObject.getRuntime() != null ? newObject.getRuntime() : "");
        realmObject.setScormData(newObject.getScormData() != null ? newObject.getScormData() : "");
        realmObject.setSortOrder(newObject.getSortOrder());
        realmObject.setSummary(newObject.getSummary() != null ? newObject.getSummary() : "");
        realmObject.setNormalizedSummary(newObject.getNormalizedSummary() != null ? newObject.getNormalizedSummary() : "");
        realmObject.setTags(newObject.getTags() != null ? newObject.getTags() : "");
        realmObject.setTargetAudience(newObject.getTargetAudience() != null ? newObject.getTargetAudience() : "");
        realmObject.setTitle(newObject.getTitle() != null ? newObject.getTitle() : "");
        realmObject.setNormalizedTitle(newObject.getNormalizedTitle() != null ? newObject.getNormalizedTitle() : "");
        realmObject.setTotalRate(newObject.getTotalRate());
        realmObject.setTrackingID(newObject.getTrackingID());
        realmObject.setViews(newObject.getViews());
        realmObject.setFolderId(newObject.getFolderId());

        LODownloaded learningObjectDownloadedObj = newObject.getLearningObjectDownloaded();
        if (learningObjectDownloadedObj != null) {
            LODownloaded cachelearningObjectDownloaded = (LODownloaded) cache.get(learningObjectDownloadedObj);
            if (cachelearningObjectDownloaded != null) {
                realmObject.setLearningObjectDownloaded(cachelearningObjectDownloaded);
            }
            else {
                // update is passed as true whatever the caller used, so a linked LODownloaded
                // whose key already exists is routed to that row.
                realmObject.setLearningObjectDownloaded(LODownloadedRealmProxy.copyOrUpdate(realm, learningObjectDownloadedObj, true, cache));
            }
        }
        else {
            // Clearing here keeps a link from the old row from surviving when newObject has none.
            realmObject.setLearningObjectDownloaded(null);
        }

        Theme themeObj = newObject.getTheme();
        if (themeObj != null) {
            Theme cachetheme = (Theme) cache.get(themeObj);
            if (cachetheme != null) {
                realmObject.setTheme(cachetheme);
            }
            else {
                realmObject.setTheme(ThemeRealmProxy.copyOrUpdate(realm, themeObj, true, cache));
            }
        }
        else {
            // Same clearing for theme, so a row that had a theme loses it when newObject's theme
            // is null.
            realmObject.setTheme(null);
        }
        realmObject.setTraining(newObject.getTraining() != null ? newObject.getTraining() : "");
        realmObject.setTrainingSession(newObject.getTrainingSession() != null ? newObject.getTrainingSession() : "");
        return realmObject;
    }

    /**
     * Lists every field as {name:value} inside "LearningObject = [...]", in FIELD_NAMES order.
     * Link fields print only "LODownloaded", "Theme" or "null", so the text never walks into
     * linked objects. An object whose isValid is false yields "Invalid object" without reading any
     * column.
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("LearningObject = [");
        stringBuilder.append("{author:");
        stringBuilder.append(getAuthor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{code:");
        stringBuilder.append(getCode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{normalizedCode:");
        stringBuilder.append(getNormalizedCode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contentURIs:");
        stringBuilder.append(getContentURIs());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{duration:");
        stringBuilder.append(getDuration());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{guid:");
        stringBuilder.append(getGuid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{includedInLearningObject:");
        stringBuilder.append(getIncludedInLearningObject());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isDownloadable:");
        stringBuilder.append(getIsDownloadable());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isFavorite:");
        stringBuilder.append(getIsFavorite());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isMandatory:");
        stringBuilder.append(getIsMandatory());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isMobile:");
        stringBuilder.append(getIsMobile());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{launchDate:");
        stringBuilder.append(getLaunchDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{learningPoints:");
        stringBuilder.append(getLearningPoints());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{level:");
        stringBuilder.append(getLevel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{locale:");
        stringBuilder.append(getLocale());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localesObj:");
        stringBuilder.append(getLocalesObj());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{locales:");
        stringBuilder.append(getLocales());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{learningObjectID:");
        stringBuilder.append(getLearningObjectID());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{learningObjectType:");
        stringBuilder.append(getLearningObjectType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{modificationDate:");
        stringBuilder.append(getModificationDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pictureURLs:");
        stringBuilder.append(getPictureURLs());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{progression:");
        stringBuilder.append(getProgression());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rate:");
        stringBuilder.append(getRate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{registrationGuid:");
        stringBuilder.append(getRegistrationGuid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{runtime:");
        stringBuilder.append(getRuntime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{scormData:");
        stringBuilder.append(getScormData());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sortOrder:");
        stringBuilder.append(getSortOrder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{summary:");
        stringBuilder.append(getSummary());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{normalizedSummary:");
        stringBuilder.append(getNormalizedSummary());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tags:");
        stringBuilder.append(getTags());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{targetAudience:");
        stringBuilder.append(getTargetAudience());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(getTitle());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{normalizedTitle:");
        stringBuilder.append(getNormalizedTitle());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{totalRate:");
        stringBuilder.append(getTotalRate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trackingID:");
        stringBuilder.append(getTrackingID());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uid:");
        stringBuilder.append(getUid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{views:");
        stringBuilder.append(getViews());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folderId:");
        stringBuilder.append(getFolderId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{learningObjectDownloaded:");
        // Only whether the link is set is shown, not the linked object's fields.
        stringBuilder.append(getLearningObjectDownloaded() != null ? "LODownloaded" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{theme:");
        stringBuilder.append(getTheme() != null ? "Theme" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{training:");
        stringBuilder.append(getTraining());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trainingSession:");
        stringBuilder.append(getTrainingSession());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the Realm path, the table name and the row index, the same three things equals
     * compares; field values play no part, so editing a field keeps the hash. With path hash p,
     * table hash t and row 5, the result is 31*(31*(31*17+p)+t)+5.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by xoring its high half into the low half; for an
        // index below 2^32 this is the index itself.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they point at the same row index of the same table, in
     * Realms with the same path. Two different rows with identical values are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a plain LearningObject never equals a proxy, even with the same
        // field values.
        if (o == null || getClass() != o.getClass()) return false;

        LearningObjectRealmProxy aLearningObject = (LearningObjectRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aLearningObject.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aLearningObject.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Last criterion: the row index within the matched table.
        if (row.getIndex() != aLearningObject.row.getIndex()) return false;

        return true;
    }

}
