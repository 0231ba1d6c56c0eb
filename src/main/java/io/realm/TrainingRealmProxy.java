/*
 * Maps the Training model onto a Realm table row: the overriding getters and setters read and
 * write columns of the inherited row field, at column positions held in static fields. initTable
 * creates the "class_Training" table when it is absent, and validateTable checks an existing one.
 * validateTable also fills those static column positions, so it has to run before any accessor is
 * used. The JSON readers and copyOrUpdate/copy/update create or refresh rows from outside data,
 * and recurse into the LearningObject and TrainingSession proxies for the two link lists.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.data.model.Training;
import com.mellarix.learn.data.model.TrainingSession;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the accessors of the eleven persisted fields so each value lives in the bound table
 * row rather than in a Java field. The inherited realm field must be set, and the row field must
 * point at a row of the "class_Training" table.
 */
public class TrainingRealmProxy extends Training
    implements RealmObjectProxy {

    /**
     * Column positions used by the accessors. All of these are static longs that stay 0 until
     * validateTable assigns them from the table's actual columns, so every instance shares one
     * set.
     */
    private static long INDEX_CODE;
    private static long INDEX_DESCRIPTIONTRAINING;
    private static long INDEX_DISCUSSIONENABLED;
    private static long INDEX_LEARNINGOBJECTS;
    private static long INDEX_LOCALE;
    private static long INDEX_MODALITY;
    private static long INDEX_PICTUREURL;
    private static long INDEX_TITLE;
    private static long INDEX_TRAININGSESSIONS;
    private static long INDEX_UID;
    private static long INDEX_WELCOMETEXT;
    /**
     * Field name to column position; replaced by a fresh map on every validateTable call, and null
     * before the first call.
     */
    private static Map<String, Long> columnIndices;
    /**
     * Kept in the same order in which initTable adds the columns: nine scalar fields, then the two
     * link lists.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("code");
        fieldNames.add("descriptionTraining");
        fieldNames.add("discussionEnabled");
        fieldNames.add("locale");
        fieldNames.add("modality");
        fieldNames.add("pictureUrl");
        fieldNames.add("title");
        fieldNames.add("welcomeText");
        fieldNames.add("uid");
        fieldNames.add("learningObjects");
        fieldNames.add("trainingSessions");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    @Override
    public String getCode() {
        // Each scalar accessor asks the realm to check its validity before touching the row, so
        // use after the realm is unusable fails here rather than inside the row access.
        realm.checkIfValid();
        return row.getString(INDEX_CODE);
    }

    @Override
    public void setCode(String value) {
        realm.checkIfValid();
        row.setString(INDEX_CODE, value);
    }

    @Override
    public String getDescriptionTraining() {
        realm.checkIfValid();
        return row.getString(INDEX_DESCRIPTIONTRAINING);
    }

    @Override
    public void setDescriptionTraining(String value) {
        realm.checkIfValid();
        row.setString(INDEX_DESCRIPTIONTRAINING, value);
    }

    @Override
    public boolean getDiscussionEnabled() {
        realm.checkIfValid();
        // Stored as a BOOLEAN column, so there is no null state; the value goes to and from the
        // row as a plain boolean.
        return row.getBoolean(INDEX_DISCUSSIONENABLED);
    }

    @Override
    public void setDiscussionEnabled(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_DISCUSSIONENABLED, value);
    }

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

    @Override
    public String getModality() {
        realm.checkIfValid();
        return row.getString(INDEX_MODALITY);
    }

    @Override
    public void setModality(String value) {
        realm.checkIfValid();
        row.setString(INDEX_MODALITY, value);
    }

    @Override
    public String getPictureUrl() {
        realm.checkIfValid();
        return row.getString(INDEX_PICTUREURL);
    }

    @Override
    public void setPictureUrl(String value) {
        realm.checkIfValid();
        row.setString(INDEX_PICTUREURL, value);
    }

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
    public String getWelcomeText() {
        realm.checkIfValid();
        return row.getString(INDEX_WELCOMETEXT);
    }

    @Override
    public void setWelcomeText(String value) {
        realm.checkIfValid();
        row.setString(INDEX_WELCOMETEXT, value);
    }

    @Override
    public String getUid() {
        realm.checkIfValid();
        return row.getString(INDEX_UID);
    }

    @Override
    public void setUid(String value) {
        realm.checkIfValid();
        row.setString(INDEX_UID, value);
    }

    @Override
    public RealmList<LearningObject> getLearningObjects() {
        // Unlike the scalar accessors, this skips the validity check. Each call builds a new
        // RealmList wrapper over the row's link list, so two calls return different wrapper
        // objects that see the same links.
        return new RealmList<LearningObject>(LearningObject.class, row.getLinkList(INDEX_LEARNINGOBJECTS), realm);
    }

    @Override
    public void setLearningObjects(RealmList<LearningObject> value) {
        // A null argument leaves the stored links untouched. Otherwise the list is cleared and
        // rebuilt from each element's row index, so every element has to be an object that already
        // has a row.
        LinkView links = row.getLinkList(INDEX_LEARNINGOBJECTS);
        if (value != null) {
            links.clear();
            for (RealmObject linkedObject : value) {
                links.add(linkedObject.row.getIndex());
            }
        }
    }

    @Override
    public RealmList<TrainingSession> getTrainingSessions() {
        return new RealmList<TrainingSession>(TrainingSession.class, row.getLinkList(INDEX_TRAININGSESSIONS), realm);
    }

    @Override
    public void setTrainingSessions(RealmList<TrainingSession> value) {
        // Same pattern as setLearningObjects: null keeps the current links; any other list
        // replaces them in list order, and duplicates are added as often as they appear.
        LinkView links = row.getLinkList(INDEX_TRAININGSESSIONS);
        if (value != null) {
            links.clear();
            for (RealmObject linkedObject : value) {
                links.add(linkedObject.row.getIndex());
            }
        }
    }

    /**
     * Builds the schema only when the table does not exist yet. An existing table is returned as
     * it is, without checking its columns; that check is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Training")) {
            // getTable is called here only after hasTable has reported no such table, and the
            // columns are then added to the table it returns, in the same order as FIELD_NAMES.
            Table table = transaction.getTable("class_Training");
            table.addColumn(ColumnType.STRING, "code");
            table.addColumn(ColumnType.STRING, "descriptionTraining");
            table.addColumn(ColumnType.BOOLEAN, "discussionEnabled");
            table.addColumn(ColumnType.STRING, "locale");
            table.addColumn(ColumnType.STRING, "modality");
            table.addColumn(ColumnType.STRING, "pictureUrl");
            table.addColumn(ColumnType.STRING, "title");
            table.addColumn(ColumnType.STRING, "welcomeText");
            table.addColumn(ColumnType.STRING, "uid");
            // A link-list column is bound to its target table, so the target is created first
            // through its own proxy when it is absent.
            if (!transaction.hasTable("class_LearningObject")) {
                LearningObjectRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "learningObjects", transaction.getTable("class_LearningObject"));
            if (!transaction.hasTable("class_TrainingSession")) {
                TrainingSessionRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "trainingSessions", transaction.getTable("class_TrainingSession"));
            // The search index on uid is added before uid is made the primary key; validateTable
            // later requires both.
            table.addSearchIndex(table.getColumnIndex("uid"));
            table.setPrimaryKey("uid");
            return table;
        }
        return transaction.getTable("class_Training");
    }

    /**
     * Checks the stored table against this model and throws RealmMigrationNeededException,
     * carrying the realm path, at the first mismatch. Along the way it records the column
     * positions that the accessors and getColumnIndices depend on.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Training")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Training class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Training");
        // The count must match exactly, so an extra column fails too: a table with 12 columns
        // gives "expected 11 but was 12".
        if (table.getColumnCount() != 11) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 11 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Reading positions 0 to 10 is within range only because the count has just been confirmed
        // as 11.
        for (long i = 0; i < 11; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            // A result of -1 means no column with that name exists, which ends validation for the
            // whole class.
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type Training");
            }
            columnIndices.put(fieldName, index);
        }
        // These positions are assigned before the type checks below run. A table that fails a
        // later check therefore still leaves them updated, along with columnIndices.
        INDEX_CODE = table.getColumnIndex("code");
        INDEX_DESCRIPTIONTRAINING = table.getColumnIndex("descriptionTraining");
        INDEX_DISCUSSIONENABLED = table.getColumnIndex("discussionEnabled");
        INDEX_LOCALE = table.getColumnIndex("locale");
        INDEX_MODALITY = table.getColumnIndex("modality");
        INDEX_PICTUREURL = table.getColumnIndex("pictureUrl");
        INDEX_TITLE = table.getColumnIndex("title");
        INDEX_WELCOMETEXT = table.getColumnIndex("welcomeText");
        INDEX_UID = table.getColumnIndex("uid");
        INDEX_LEARNINGOBJECTS = table.getColumnIndex("learningObjects");
        INDEX_TRAININGSESSIONS = table.getColumnIndex("trainingSessions");

        // Each field is checked for presence and then for its column type. The message names the
        // Java type the model expects, not the type that was found.
        if (!columnTypes.containsKey("code")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'code'");
        }
        if (columnTypes.get("code") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'code'");
        }
        if (!columnTypes.containsKey("descriptionTraining")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'descriptionTraining'");
        }
        if (columnTypes.get("descriptionTraining") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'descriptionTraining'");
        }
        if (!columnTypes.containsKey("discussionEnabled")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'discussionEnabled'");
        }
        if (columnTypes.get("discussionEnabled") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'discussionEnabled'");
        }
        if (!columnTypes.containsKey("locale")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'locale'");
        }
        if (columnTypes.get("locale") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'locale'");
        }
        if (!columnTypes.containsKey("modality")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'modality'");
        }
        if (columnTypes.get("modality") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'modality'");
        }
        if (!columnTypes.containsKey("pictureUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'pictureUrl'");
        }
        if (columnTypes.get("pictureUrl") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'pictureUrl'");
        }
        if (!columnTypes.containsKey("title")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'title'");
        }
        if (columnTypes.get("title") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'title'");
        }
        if (!columnTypes.containsKey("welcomeText")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'welcomeText'");
        }
        if (columnTypes.get("welcomeText") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'welcomeText'");
        }
        if (!columnTypes.containsKey("uid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'uid'");
        }
        if (columnTypes.get("uid") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'uid'");
        }
        // The primary key must be exactly the uid column: the primary key's column position is
        // compared with uid's position.
        if (table.getPrimaryKey() != table.getColumnIndex("uid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'uid'");
        }
        // Lookups by uid in createOrUpdateUsingJsonObject and copyOrUpdate go through
        // findFirstString on this column, and a search index on it is required here.
        if (!table.hasSearchIndex(table.getColumnIndex("uid"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'uid'");
        }
        if (!columnTypes.containsKey("learningObjects")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'learningObjects'");
        }
        if (columnTypes.get("learningObjects") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'LearningObject' for field 'learningObjects'");
        }
        // The target class must exist, and the link column's target table must have the same
        // schema as "class_LearningObject". Otherwise the message reports both table names.
        if (!transaction.hasTable("class_LearningObject")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_LearningObject' for field 'learningObjects'");
        }
        Table learningObjectTable = transaction.getTable("class_LearningObject");
        if (!table.getLinkTarget(INDEX_LEARNINGOBJECTS).hasSameSchema(learningObjectTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'learningObjects': '" + table.getLinkTarget(INDEX_LEARNINGOBJECTS).getName() + "' expected - was '" + learningObjectTable.getName() + "'");
        }
        if (!columnTypes.containsKey("trainingSessions")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'trainingSessions'");
        }
        if (columnTypes.get("trainingSessions") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'TrainingSession' for field 'trainingSessions'");
        }
        if (!transaction.hasTable("class_TrainingSession")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_TrainingSession' for field 'trainingSessions'");
        }
        Table trainingSessionTable = transaction.getTable("class_TrainingSession");
        if (!table.getLinkTarget(INDEX_TRAININGSESSIONS).hasSameSchema(trainingSessionTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'trainingSessions': '" + table.getLinkTarget(INDEX_TRAININGSESSIONS).getName() + "' expected - was '" + trainingSessionTable.getName() + "'");
        }
    }

    /**
     * The table name uses the "class_" prefix seen in every table lookup in this class.
     */
    public static String getTableName() {
        return "class_Training";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Returns the live static map, not a copy. It is null until validateTable has run at least
     * once.
     */
    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * With update set and a non-null uid in the JSON, the row with that primary key is reused; in
     * every other case a new row is created. Only keys that are present and non-null are written,
     * because isNull is also true for missing keys. For example, with update true,
     * {"uid":"a","title":"x"} on an existing row "a" changes only the title.
     */
    public static Training createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        Training obj = null;
        if (update) {
            Table table = realm.getTable(Training.class);
            long pkColumnIndex = table.getPrimaryKey();
            // A null or missing uid skips the lookup, so even with update set the code falls
            // through to creating a new object.
            if (!json.isNull("uid")) {
                long index = table.findFirstString(pkColumnIndex, json.getString("uid"));
                if (index != -1) {
                    // An existing row is wrapped in a new proxy that shares the realm and points
                    // straight at the found row index.
                    obj = new TrainingRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(index);
                }
            }
        }
        if (obj == null) {
            // The new object is created without a key value; uid is written further down only when
            // the JSON carries one.
            obj = realm.createObject(Training.class);
        }
        if (!json.isNull("code")) {
            obj.setCode(json.getString("code"));
        }
        if (!json.isNull("descriptionTraining")) {
            obj.setDescriptionTraining(json.getString("descriptionTraining"));
        }
        if (!json.isNull("discussionEnabled")) {
            obj.setDiscussionEnabled(json.getBoolean("discussionEnabled"));
        }
        if (!json.isNull("locale")) {
            obj.setLocale(json.getString("locale"));
        }
        if (!json.isNull("modality")) {
            obj.setModality(json.getString("modality"));
        }
        if (!json.isNull("pictureUrl")) {
            obj.setPictureUrl(json.getString("pictureUrl"));
        }
        if (!json.isNull("title")) {
            obj.setTitle(json.getString("title"));
        }
        if (!json.isNull("welcomeText")) {
            obj.setWelcomeText(json.getString("welcomeText"));
        }
        if (!json.isNull("uid")) {
            obj.setUid(json.getString("uid"));
        }
        if (!json.isNull("learningObjects")) {
            // A present list replaces the stored links completely. Each element is created or
            // updated recursively with the same update flag and then appended in array order.
            obj.getLearningObjects().clear();
            JSONArray array = json.getJSONArray("learningObjects");
            for (int i = 0; i < array.length(); i++) {
                LearningObject item = LearningObjectRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getLearningObjects().add(item);
            }
        }
        if (!json.isNull("trainingSessions")) {
            obj.getTrainingSessions().clear();
            JSONArray array = json.getJSONArray("trainingSessions");
            for (int i = 0; i < array.length(); i++) {
                TrainingSession item = TrainingSessionRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getTrainingSessions().add(item);
            }
        }
        return obj;
    }

    /**
     * Always creates a new row, with no primary-key lookup. The reader must be positioned at the
     * start of a JSON object; fields may come in any order, and a repeated name is simply written
     * again.
     */
    public static Training createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        Training obj = realm.createObject(Training.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A JSON null makes the name test false, so the value falls through to skipValue at
            // the end of the chain. Unknown names are consumed the same way, and the stored value
            // keeps its default.
            if (name.equals("code") && reader.peek() != JsonToken.NULL) {
                obj.setCode(reader.nextString());
            } else if (name.equals("descriptionTraining") && reader.peek() != JsonToken.NULL) {
                obj.setDescriptionTraining(reader.nextString());
            } else if (name.equals("discussionEnabled") && reader.peek() != JsonToken.NULL) {
                obj.setDiscussionEnabled(reader.nextBoolean());
            } else if (name.equals("locale") && reader.peek() != JsonToken.NULL) {
                obj.setLocale(reader.nextString());
            } else if (name.equals("modality") && reader.peek() != JsonToken.NULL) {
                obj.setModality(reader.nextString());
            } else if (name.equals("pictureUrl") && reader.peek() != JsonToken.NULL) {
                obj.setPictureUrl(reader.nextString());
            } else if (name.equals("title") && reader.peek() != JsonToken.NULL) {
                obj.setTitle(reader.nextString());
            } else if (name.equals("welcomeText") && reader.peek() != JsonToken.NULL) {
                obj.setWelcomeText(reader.nextString());
            } else if (name.equals("uid") && reader.peek() != JsonToken.NULL) {
                obj.setUid(reader.nextString());
            } else if (name.equals("learningObjects") && reader.peek() != JsonToken.NULL) {
                // Each array element is read by the nested proxy from this same reader, which
                // consumes one complete object per loop pass before hasNext is checked again.
                reader.beginArray();
                while (reader.hasNext()) {
                    LearningObject item = LearningObjectRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getLearningObjects().add(item);
                }
                reader.endArray();
            } else if (name.equals("trainingSessions") && reader.peek() != JsonToken.NULL) {
                reader.beginArray();
                while (reader.hasNext()) {
                    TrainingSession item = TrainingSessionRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getTrainingSessions().add(item);
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * The cache maps source objects to their stored counterparts, so an object reached more than
     * once while copying a graph ends up as a single row. Without update, the result always comes
     * from copy.
     */
    public static Training copyOrUpdate(Realm realm, Training object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // Objects already managed by this Realm are returned as they are
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        Training realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Training.class);
            long pkColumnIndex = table.getPrimaryKey();
            // A null key is rejected only on the update path; copy passes the uid straight to
            // createObject.
            if (object.getUid() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getUid());
            if (rowIndex != -1) {
                realmObject = new TrainingRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The cache entry is made before update runs, so any nested link that leads back
                // to this source object resolves to this row instead of creating another one.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row carries this uid yet, so the object is inserted through copy instead of
                // updated.
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static Training copy(Realm realm, Training newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The row is created with the uid as its primary key value and is cached right away, so
        // references back to newObject found while copying the lists reuse it.
        Training realmObject = realm.createObject(Training.class, newObject.getUid());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Every null string is stored as an empty string. A source with title null therefore
        // produces a row whose getTitle returns "".
        realmObject.setCode(newObject.getCode() != null ? newObject.getCode() : "");
        realmObject.setDescriptionTraining(newObject.getDescriptionTraining() != null ? newObject.getDescriptionTraining() : "");
        realmObject.setDiscussionEnabled(newObject.getDiscussionEnabled());
        realmObject.setLocale(newObject.getLocale() != null ? newObject.getLocale() : "");
        realmObject.setModality(newObject.getModality() != null ? newObject.getModality() : "");
        realmObject.setPictureUrl(newObject.getPictureUrl() != null ? newObject.getPictureUrl() : "");
        realmObject.setTitle(newObject.getTitle() != null ? newObject.getTitle() : "");
        realmObject.setWelcomeText(newObject.getWelcomeText() != null ? newObject.getWelcomeText() : "");
        realmObject.setUid(newObject.getUid() != null ? newObject.getUid() : "");

        RealmList<LearningObject> learningObjectsList = newObject.getLearningObjects();
        if (learningObjectsList != null) {
            RealmList<LearningObject> learningObjectsRealmList = realmObject.getLearningObjects();
            // Each element uses the cached stored object if one exists; otherwise it is stored
            // recursively through copyOrUpdate with the same update flag and the shared cache.
            for (int i = 0; i < learningObjectsList.size(); i++) {
                LearningObject learningObjectsItem = learningObjectsList.get(i);
                LearningObject cachelearningObjects = (LearningObject) cache.get(learningObjectsItem);
                if (cachelearningObjects != null) {
                    learningObjectsRealmList.add(cachelearningObjects);
                } else {
                    learningObjectsRealmList.add(LearningObjectRealmProxy.copyOrUpdate(realm, learningObjectsList.get(i), update, cache));
                }
            }
        }

        RealmList<TrainingSession> trainingSessionsList = newObject.getTrainingSessions();
        if (trainingSessionsList != null) {
            RealmList<TrainingSession> trainingSessionsRealmList = realmObject.getTrainingSessions();
            for (int i = 0; i < trainingSessionsList.size(); i++) {
                TrainingSession trainingSessionsItem = trainingSessionsList.get(i);
                TrainingSession cachetrainingSessions = (TrainingSession) cache.get(trainingSessionsItem);
                if (cachetrainingSessions != null) {
                    trainingSessionsRealmList.add(cachetrainingSessions);
                } else {
                    trainingSessionsRealmList.add(TrainingSessionRealmProxy.copyOrUpdate(realm, trainingSessionsList.get(i), update, cache));
                }
            }
        }

        return realmObject;
    }

    /**
     * Overwrites every scalar field except uid, which already matches because the row was found by
     * that key. Nested objects are always processed with update set to true.
     */
    static Training update(Realm realm, Training realmObject, Training newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setCode(newObject.getCode() != null ? newObject.getCode() : "");
        realmObject.setDescriptionTraining(newObject.getDescriptionTraining() != null ? newObject.getDescriptionTraining() : "");
        realmObject.setDiscussionEnabled(newObject.getDiscussionEnabled());
        realmObject.setLocale(newObject.getLocale() != null ? newObject.getLocale() : "");
        realmObject.setModality(newObject.getModality() != null ? newObject.getModality() : "");
        realmObject.setPictureUrl(newObject.getPictureUrl() != null ? newObject.getPictureUrl() : "");
        realmObject.setTitle(newObject.getTitle() != null ? newObject.getTitle() : "");
        realmObject.setWelcomeText(newObject.getWelcomeText() != null ? newObject.getWelcomeText() : "");
        RealmList<LearningObject> learningObjectsList = newObject.getLearningObjects();
        RealmList<LearningObject> learningObjectsRealmList = realmObject.getLearningObjects();
        // The clear happens before the null test, so a source whose list is null leaves the stored
        // list empty.
        learningObjectsRealmList.clear();
        if (learningObjectsList != null) {
            for (int i = 0; i < learningObjectsList.size(); i++) {
                LearningObject learningObjectsItem = learningObjectsList.get(i);
                LearningObject cachelearningObjects = (LearningObject) cache.get(learningObjectsItem);
                if (cachelearningObjects != null) {
                    learningObjectsRealmList.add(cachelearningObjects);
                } else {
                    // Elements not yet in the cache go through copyOrUpdate, which either updates
                    // an existing row with the same key or inserts a new one.
                    learningObjectsRealmList.add(LearningObjectRealmProxy.copyOrUpdate(realm, learningObjectsList.get(i), true, cache));
                }
            }
        }
        RealmList<TrainingSession> trainingSessionsList = newObject.getTrainingSessions();
        RealmList<TrainingSession> trainingSessionsRealmList = realmObject.getTrainingSessions();
        // Same replace-all rule as for learningObjects: the stored session links are emptied first
        // and then refilled in source order.
        trainingSessionsRealmList.clear();
        if (trainingSessionsList != null) {
            for (int i = 0; i < trainingSessionsList.size(); i++) {
                TrainingSession trainingSessionsItem = trainingSessionsList.get(i);
                TrainingSession cachetrainingSessions = (TrainingSession) cache.get(trainingSessionsItem);
                if (cachetrainingSessions != null) {
                    trainingSessionsRealmList.add(cachetrainingSessions);
                } else {
                    trainingSessionsRealmList.add(TrainingSessionRealmProxy.copyOrUpdate(realm, trainingSessionsList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * An invalid object prints only "Invalid object". Link lists are shown by their size alone,
     * for example "{learningObjects:RealmList<LearningObject>[3]}", so the linked objects are
     * never printed.
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Training = [");
        stringBuilder.append("{code:");
        stringBuilder.append(getCode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{descriptionTraining:");
        stringBuilder.append(getDescriptionTraining());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{discussionEnabled:");
        stringBuilder.append(getDiscussionEnabled());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{locale:");
        stringBuilder.append(getLocale());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{modality:");
        stringBuilder.append(getModality());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pictureUrl:");
        stringBuilder.append(getPictureUrl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(getTitle());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{welcomeText:");
        stringBuilder.append(getWelcomeText());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uid:");
        stringBuilder.append(getUid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{learningObjects:");
        stringBuilder.append("RealmList<LearningObject>[").append(getLearningObjects().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trainingSessions:");
        stringBuilder.append("RealmList<TrainingSession>[").append(getTrainingSessions().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash is built from row identity, not field values: the realm path, the table name
        // and the row index. It does not change when fields are edited, but it depends on the row
        // index.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The standard fold of a long into an int: the high 32 bits are XORed into the low 32. A
        // row index of 5 contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row: same class, realm path, table name
     * and row index. Two separate lookups of one record are therefore equal, which matches
     * hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact runtime class is compared, so a plain Training instance never equals a proxy,
        // even when its fields hold the same values.
        if (o == null || getClass() != o.getClass()) return false;

        TrainingRealmProxy aTraining = (TrainingRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aTraining.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aTraining.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aTraining.row.getIndex()) return false;

        return true;
    }

}
