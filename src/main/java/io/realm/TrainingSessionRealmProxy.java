/*
 * Maps TrainingSession objects onto rows of the class_TrainingSession table in a Realm, so each
 * getter and setter reads or writes a column of the bound row instead of a Java field. initTable
 * creates that table and the tables it links to. validateTable checks an existing table and sets
 * the static column indices that every accessor reads, so it must run before any accessor is used.
 * The JSON and copy methods build or refresh rows from outside data and recurse into the Folder,
 * LearningObject and Training proxies for linked objects. A shared cache map lets an object met
 * twice in one copy be linked to its existing row instead of being copied again.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.mellarix.learn.data.model.Folder;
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
 * Each instance works through the realm and row fields it inherits from TrainingSession;
 * copyOrUpdate and the JSON update path create an instance with no arguments and then assign both
 * fields by hand, so an instance is usable only after both are set.
 */
public class TrainingSessionRealmProxy extends TrainingSession
    implements RealmObjectProxy {

    /**
     * Column positions of the twelve fields, read by name from the live table in validateTable
     * rather than taken from the order used in initTable; as static longs they hold 0 until
     * validateTable has run.
     */
    private static long INDEX_DESCRIPTION;
    private static long INDEX_ENDDATE;
    private static long INDEX_PROGRESS;
    private static long INDEX_STARTDATE;
    private static long INDEX_TITLE;
    private static long INDEX_TOTALTIMESPENT;
    private static long INDEX_UID;
    private static long INDEX_WELCOMETEXT;
    private static long INDEX_FOLDERS;
    private static long INDEX_LEARNINGOBJECTS;
    private static long INDEX_TRAINING;
    private static long INDEX_TRAININGID;

    /**
     * Field names in the same order as the columns built by initTable; validateTable walks this
     * list to require each column and to fill columnIndices.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("description");
        fieldNames.add("endDate");
        fieldNames.add("progress");
        fieldNames.add("startDate");
        fieldNames.add("title");
        fieldNames.add("totalTimeSpent");
        fieldNames.add("uid");
        fieldNames.add("welcomeText");
        fieldNames.add("folders");
        fieldNames.add("learningObjects");
        fieldNames.add("training");
        fieldNames.add("trainingId");
        // Wrapped as unmodifiable, so the list returned by getFieldNames cannot be changed by
        // callers.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Field name to column index; it is null before the first validateTable call and replaced by a
     * new map on each call, and getColumnIndices hands out this same map.
     */
    private static Map<String, Long> columnIndices;

    @Override
    public String getDescription() {
        // Every scalar accessor checks the owning Realm before touching the row, so a call on an
        // object whose Realm is no longer usable fails at this point rather than inside the row
        // read.
        realm.checkIfValid();
        return row.getString(INDEX_DESCRIPTION);
    }

    @Override
    public void setDescription(String value) {
        realm.checkIfValid();
        row.setString(INDEX_DESCRIPTION, value);
    }

    @Override
    public String getEndDate() {
        realm.checkIfValid();
        return row.getString(INDEX_ENDDATE);
    }

    @Override
    public void setEndDate(String value) {
        realm.checkIfValid();
        row.setString(INDEX_ENDDATE, value);
    }

    @Override
    public int getProgress() {
        realm.checkIfValid();
        // The column holds a long; the cast keeps only the low 32 bits, which gives back exactly
        // the value that setProgress stored because that value started as an int.
        return (int) row.getLong(INDEX_PROGRESS);
    }

    @Override
    public void setProgress(int value) {
        realm.checkIfValid();
        // The int is widened to long for the INTEGER column, so every value round-trips through
        // getProgress unchanged.
        row.setLong(INDEX_PROGRESS, value);
    }

    @Override
    public String getStartDate() {
        realm.checkIfValid();
        return row.getString(INDEX_STARTDATE);
    }

    @Override
    public void setStartDate(String value) {
        realm.checkIfValid();
        row.setString(INDEX_STARTDATE, value);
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
    public int getTotalTimeSpent() {
        realm.checkIfValid();
        // Same narrowing as getProgress: a stored value written from an int comes back unchanged.
        return (int) row.getLong(INDEX_TOTALTIMESPENT);
    }

    @Override
    public void setTotalTimeSpent(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_TOTALTIMESPENT, value);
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
    public RealmList<Folder> getFolders() {
        // Builds a new RealmList over the row's link list on every call, so adding to or clearing
        // the returned list writes straight to the stored links.
        return new RealmList<com.mellarix.learn.data.model.Folder>(Folder.class, row.getLinkList(INDEX_FOLDERS), realm);
    }

    @Override
    public void setFolders(RealmList<Folder> value) {
        // Links are stored as row indices, so each element must already have a row in the Folder
        // table of this Realm. A null argument leaves the current links untouched, while an empty
        // list clears them all.
        LinkView links = row.getLinkList(INDEX_FOLDERS);
        if (value != null) {
            links.clear();
            for (RealmObject linkedObject : value) {
                links.add(linkedObject.row.getIndex());
            }
        }
    }

    @Override
    public RealmList<LearningObject> getLearningObjects() {
        return new RealmList<com.mellarix.learn.data.model.LearningObject>(LearningObject.class, row.getLinkList(INDEX_LEARNINGOBJECTS), realm);
    }

    @Override
    public void setLearningObjects(RealmList<LearningObject> value) {
        // Same rules as setFolders: a null argument keeps the existing links, and each element
        // must already have a row in the LearningObject table of this Realm.
        LinkView links = row.getLinkList(INDEX_LEARNINGOBJECTS);
        if (value != null) {
            links.clear();
            for (RealmObject linkedObject : value) {
                links.add(linkedObject.row.getIndex());
            }
        }
    }

    @Override
    public Training getTraining() {
        // An empty link column maps to null; otherwise the stored row index is turned into a
        // Training object by realm.get.
        if (row.isNullLink(INDEX_TRAINING)) {
            return null;
        }
        return realm.get(Training.class, row.getLink(INDEX_TRAINING));
    }

    @Override
    public void setTraining(Training value) {
        // Null empties the link column. For a non-null value only its row index is stored, so the
        // value must already have a row in the Training table of this Realm.
        if (value == null) {
            row.nullifyLink(INDEX_TRAINING);
            return;
        }
        row.setLink(INDEX_TRAINING, value.row.getIndex());
    }

    @Override
    public String getTrainingId() {
        realm.checkIfValid();
        return row.getString(INDEX_TRAININGID);
    }

    @Override
    public void setTrainingId(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TRAININGID, value);
    }

    /**
     * Builds the table only when it is absent and returns it. When the table already exists it is
     * returned as it stands, with no check of its columns; validateTable does that check.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_TrainingSession")) {
            Table table = transaction.getTable("class_TrainingSession");
            table.addColumn(ColumnType.STRING, "description");
            table.addColumn(ColumnType.STRING, "endDate");
            table.addColumn(ColumnType.INTEGER, "progress");
            table.addColumn(ColumnType.STRING, "startDate");
            table.addColumn(ColumnType.STRING, "title");
            table.addColumn(ColumnType.INTEGER, "totalTimeSpent");
            table.addColumn(ColumnType.STRING, "uid");
            table.addColumn(ColumnType.STRING, "welcomeText");
            // A link column needs its target table to exist, so the Folder table is created first
            // if it is absent; the learningObjects and training columns below follow the same
            // step.
            if (!transaction.hasTable("class_Folder")) {
                FolderRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "folders", transaction.getTable("class_Folder"));
            if (!transaction.hasTable("class_LearningObject")) {
                LearningObjectRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "learningObjects", transaction.getTable("class_LearningObject"));
            if (!transaction.hasTable("class_Training")) {
                TrainingRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "training", transaction.getTable("class_Training"));
            table.addColumn(ColumnType.STRING, "trainingId");
            // uid gets a search index and becomes the primary key. copyOrUpdate and
            // createOrUpdateUsingJsonObject look rows up through this key with findFirstString.
            table.addSearchIndex(table.getColumnIndex("uid"));
            table.setPrimaryKey("uid");
            return table;
        }
        return transaction.getTable("class_TrainingSession");
    }

    /**
     * Throws RealmMigrationNeededException if the table is absent, if it has a column count other
     * than 12, if a field is missing or has the wrong type, if a link column points at a table
     * whose schema differs, or if uid is not both the primary key and indexed. The static indices
     * are assigned only after every field has been found by name.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_TrainingSession")) {
            Table table = transaction.getTable("class_TrainingSession");
            // The count is checked first, so a table that has all twelve expected fields plus an
            // extra column still fails here.
            if (table.getColumnCount() != 12) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 12 but was " + table.getColumnCount());
            }
            Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
            // Reads column names and types by position 0 to 11, which relies on the column count
            // just checked being exactly 12.
            for (long i = 0; i < 12; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            // A new map on each call. If a field is not found, the exception is thrown before any
            // INDEX_ value below is assigned, so the indices from an earlier call stay as they
            // were.
            columnIndices = new HashMap<String, Long>();
            for (String fieldName : getFieldNames()) {
                long index = table.getColumnIndex(fieldName);
                if (index == -1) {
                    throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type TrainingSession");
                }
                columnIndices.put(fieldName, index);
            }
            // These assignments come before the type checks that follow, so a type mismatch found
            // below still leaves the indices pointing at this table's columns.
            INDEX_DESCRIPTION = table.getColumnIndex("description");
            INDEX_ENDDATE = table.getColumnIndex("endDate");
            INDEX_PROGRESS = table.getColumnIndex("progress");
            INDEX_STARTDATE = table.getColumnIndex("startDate");
            INDEX_TITLE = table.getColumnIndex("title");
            INDEX_TOTALTIMESPENT = table.getColumnIndex("totalTimeSpent");
            INDEX_UID = table.getColumnIndex("uid");
            INDEX_WELCOMETEXT = table.getColumnIndex("welcomeText");
            INDEX_FOLDERS = table.getColumnIndex("folders");
            INDEX_LEARNINGOBJECTS = table.getColumnIndex("learningObjects");
            INDEX_TRAINING = table.getColumnIndex("training");
            INDEX_TRAININGID = table.getColumnIndex("trainingId");

            if (!columnTypes.containsKey("description")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'description'");
            }
            if (columnTypes.get("description") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'description'");
            }
            if (!columnTypes.containsKey("endDate")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'endDate'");
            }
            if (columnTypes.get("endDate") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'endDate'");
            }
            if (!columnTypes.containsKey("progress")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'progress'");
            }
            if (columnTypes.get("progress") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'progress'");
            }
            if (!columnTypes.containsKey("startDate")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'startDate'");
            }
            if (columnTypes.get("startDate") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'startDate'");
            }
            if (!columnTypes.containsKey("title")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'title'");
            }
            if (columnTypes.get("title") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'title'");
            }
            if (!columnTypes.containsKey("totalTimeSpent")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'totalTimeSpent'");
            }
            if (columnTypes.get("totalTimeSpent") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'totalTimeSpent'");
            }
            if (!columnTypes.containsKey("uid")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'uid'");
            }
            if (columnTypes.get("uid") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'uid'");
            }
            // The primary key column is compared by index with the uid column, so having a key on
            // any other column fails here.
            if (table.getPrimaryKey() != table.getColumnIndex("uid")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'uid'");
            }
            if (!table.hasSearchIndex(table.getColumnIndex("uid"))) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'uid'");
            }
            if (!columnTypes.containsKey("welcomeText")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'welcomeText'");
            }
            if (columnTypes.get("welcomeText") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'welcomeText'");
            }
            if (!columnTypes.containsKey("folders")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'folders'");
            }
            if (columnTypes.get("folders") != ColumnType.LINK_LIST) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Folder' for field 'folders'");
            }
            if (!transaction.hasTable("class_Folder")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Folder' for field 'folders'");
            }
            Table table_3 = transaction.getTable("class_Folder");
            // The link column's target table must have the same schema as the Folder table;
            // getLinkTarget yields the table this column points at.
            if (!table.getLinkTarget(INDEX_FOLDERS).hasSameSchema(table_3)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'folders': '" + table.getLinkTarget(INDEX_FOLDERS).getName() + "' expected - was '" + table_3.getName() + "'");
            }
            if (!columnTypes.containsKey("learningObjects")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'learningObjects'");
            }
            if (columnTypes.get("learningObjects") != ColumnType.LINK_LIST) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'LearningObject' for field 'learningObjects'");
            }
            if (!transaction.hasTable("class_LearningObject")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_LearningObject' for field 'learningObjects'");
            }
            Table table_4 = transaction.getTable("class_LearningObject");
            if (!table.getLinkTarget(INDEX_LEARNINGOBJECTS).hasSameSchema(table_4)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'learningObjects': '" + table.getLinkTarget(INDEX_LEARNINGOBJECTS).getName() + "' expected - was '" + table_4.getName() + "'");
            }
            if (!columnTypes.containsKey("training")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'training'");
            }
            if (columnTypes.get("training") != ColumnType.LINK) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Training' for field 'training'");
            }
            if (!transaction.hasTable("class_Training")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Training' for field 'training'");
            }
            Table table_5 = transaction.getTable("class_Training");
            if (!table.getLinkTarget(INDEX_TRAINING).hasSameSchema(table_5)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'training': '" + table.getLinkTarget(INDEX_TRAINING).getName() + "' expected - was '" + table_5.getName() + "'");
            }
            if (!columnTypes.containsKey("trainingId")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'trainingId'");
            }
            if (columnTypes.get("trainingId") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'trainingId'");
            }
        } else {
            throw new RealmMigrationNeededException(transaction.getPath(), "The TrainingSession class is missing from the schema for this Realm.");
        }
    }

    public static String getTableName() {
        return "class_TrainingSession";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * With update true and a non-null uid that matches an existing row, that row is reused;
     * otherwise a new row is created. Only keys that are present and non-null are written, since
     * org.json's isNull is true for both missing and null keys. For example, updating row "a" from
     * {"uid":"a","title":null} keeps the old title and rewrites uid with the same value.
     */
    public static TrainingSession createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        TrainingSession obj = null;
        if (update) {
            Table table = realm.getTable(TrainingSession.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("uid")) {
                // findFirstString gives -1 when no row has this uid, which leaves obj null and
                // leads to creating a new row below.
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("uid"));
                if (rowIndex != -1) {
                    obj = new TrainingSessionRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            // The row is created without a key value; uid is filled in further down if the JSON
            // carries one.
            obj = realm.createObject(TrainingSession.class);
        }
        if (!json.isNull("description")) {
            obj.setDescription(json.getString("description"));
        }
        if (!json.isNull("endDate")) {
            obj.setEndDate(json.getString("endDate"));
        }
        if (!json.isNull("progress")) {
            obj.setProgress(json.getInt("progress"));
        }
        if (!json.isNull("startDate")) {
            obj.setStartDate(json.getString("startDate"));
        }
        if (!json.isNull("title")) {
            obj.setTitle(json.getString("title"));
        }
        if (!json.isNull("totalTimeSpent")) {
            obj.setTotalTimeSpent(json.getInt("totalTimeSpent"));
        }
        if (!json.isNull("uid")) {
            obj.setUid(json.getString("uid"));
        }
        if (!json.isNull("welcomeText")) {
            obj.setWelcomeText(json.getString("welcomeText"));
        }
        // A non-null list key replaces the whole list: it is cleared, then each element is created
        // or updated recursively with the same update flag and appended in array order. An empty
        // array leaves the list empty.
        if (!json.isNull("folders")) {
            obj.getFolders().clear();
            JSONArray array = json.getJSONArray("folders");
            for (int i = 0; i < array.length(); i++) {
                Folder item = FolderRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getFolders().add(item);
            }
        }
        if (!json.isNull("learningObjects")) {
            obj.getLearningObjects().clear();
            JSONArray array = json.getJSONArray("learningObjects");
            for (int i = 0; i < array.length(); i++) {
                LearningObject item = LearningObjectRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getLearningObjects().add(item);
            }
        }
        if (!json.isNull("training")) {
            // The nested object goes through the same create-or-update rules, keyed on Training's
            // own data, before it is linked.
            Training trainingObj = TrainingRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("training"), update);
            obj.setTraining(trainingObj);
        }
        if (!json.isNull("trainingId")) {
            obj.setTrainingId(json.getString("trainingId"));
        }
        return obj;
    }

    /**
     * Always creates a new row and never looks one up by uid. Tokens are read in stream order, so
     * each nested call must consume exactly its own value before the loop reads the next name.
     */
    public static TrainingSession createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        TrainingSession obj = realm.createObject(TrainingSession.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Each branch also requires a non-null token, so a null value falls through to
            // skipValue at the end, which consumes it and leaves the field at its default. Unknown
            // names take the same path.
            if (name.equals("description") && reader.peek() != JsonToken.NULL) {
                obj.setDescription(reader.nextString());
            } else if (name.equals("endDate") && reader.peek() != JsonToken.NULL) {
                obj.setEndDate(reader.nextString());
            } else if (name.equals("progress") && reader.peek() != JsonToken.NULL) {
                obj.setProgress(reader.nextInt());
            } else if (name.equals("startDate") && reader.peek() != JsonToken.NULL) {
                obj.setStartDate(reader.nextString());
            } else if (name.equals("title") && reader.peek() != JsonToken.NULL) {
                obj.setTitle(reader.nextString());
            } else if (name.equals("totalTimeSpent") && reader.peek() != JsonToken.NULL) {
                obj.setTotalTimeSpent(reader.nextInt());
            } else if (name.equals("uid") && reader.peek() != JsonToken.NULL) {
                obj.setUid(reader.nextString());
            } else if (name.equals("welcomeText") && reader.peek() != JsonToken.NULL) {
                obj.setWelcomeText(reader.nextString());
            } else if (name.equals("folders") && reader.peek() != JsonToken.NULL) {
                // Elements are appended without clearing first; the row was created at the top of
                // this method, so its lists start empty.
                reader.beginArray();
                while (reader.hasNext()) {
                    Folder item = FolderRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getFolders().add(item);
                }
                reader.endArray();
            } else if (name.equals("learningObjects") && reader.peek() != JsonToken.NULL) {
                reader.beginArray();
                while (reader.hasNext()) {
                    LearningObject item = LearningObjectRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getLearningObjects().add(item);
                }
                reader.endArray();
            } else if (name.equals("training") && reader.peek() != JsonToken.NULL) {
                // TrainingRealmProxy.createUsingJsonStream reads the whole nested object from the
                // same reader, which leaves the reader at the next name in this object.
                Training trainingObj = TrainingRealmProxy.createUsingJsonStream(realm, reader);
                obj.setTraining(trainingObj);
            } else if (name.equals("trainingId") && reader.peek() != JsonToken.NULL) {
                obj.setTrainingId(reader.nextString());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object that already belongs to a Realm at the same path is returned as it is; an object
     * with no realm, or one from another path, is copied into this Realm.
     */
    public static TrainingSession copyOrUpdate(Realm realm, TrainingSession object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }

        TrainingSession realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(TrainingSession.class);
            long pkColumnIndex = table.getPrimaryKey();
            // The update path needs a uid to search on, so a null key fails before any lookup.
            if (object.getUid() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getUid());
            if (rowIndex != -1) {
                realmObject = new TrainingSessionRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The source object is cached before update runs, so a linked object that leads
                // back to this session resolves to this row instead of recursing again.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row has this uid, so the object is copied instead. The update flag given to
                // copy is still the caller's value, so linked objects may still be updated.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates the row keyed by uid and caches it at once, then copies each field. Null strings are
     * stored as empty strings, so a null title comes back from getTitle as "". Int fields are
     * copied as they are.
     */
    public static TrainingSession copy(Realm realm, TrainingSession newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The key value is supplied when the row is created rather than set later with setUid.
        TrainingSession realmObject = realm.createObject(TrainingSession.class, newObject.getUid());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setDescription(newObject.getDescription() != null ? newObject.getDescription() : "");
        realmObject.setEndDate(newObject.getEndDate() != null ? newObject.getEndDate() : "");
        realmObject.setProgress(newObject.getProgress());
        realmObject.setStartDate(newObject.getStartDate() != null ? newObject.getStartDate() : "");
        realmObject.setTitle(newObject.getTitle() != null ? newObject.getTitle() : "");
        realmObject.setTotalTimeSpent(newObject.getTotalTimeSpent());
        // Writes the same uid the row was created with; a null uid turns into an empty string,
        // like the other string fields.
        realmObject.setUid(newObject.getUid() != null ? newObject.getUid() : "");
        realmObject.setWelcomeText(newObject.getWelcomeText() != null ? newObject.getWelcomeText() : "");

        RealmList<Folder> foldersList = newObject.getFolders();
        if (foldersList != null) {
            RealmList<Folder> foldersRealmList = realmObject.getFolders();
            for (int i = 0; i < foldersList.size(); i++) {
                Folder foldersItem = foldersList.get(i);
                // A Folder already copied during this pass is taken from the cache and linked. Any
                // other Folder goes through FolderRealmProxy.copyOrUpdate with the same update
                // flag and is then appended in source order.
                Folder cachefolders = (Folder) cache.get(foldersItem);
                if (cachefolders != null) {
                    foldersRealmList.add(cachefolders);
                } else {
                    foldersRealmList.add(FolderRealmProxy.copyOrUpdate(realm, foldersList.get(i), update, cache));
                }
            }
        }

        RealmList<LearningObject> learningObjectsList = newObject.getLearningObjects();
        if (learningObjectsList != null) {
            RealmList<LearningObject> learningObjectsRealmList = realmObject.getLearningObjects();
            for (int i = 0; i < learningObjectsList.size(); i++) {
                LearningObject learningObjectsItem = learningObjectsList.get(i);
                // Same cache rule as for folders, applied to learning objects.
                LearningObject cachelearningObjects = (LearningObject) cache.get(learningObjectsItem);
                if (cachelearningObjects != null) {
                    learningObjectsRealmList.add(cachelearningObjects);
                } else {
                    learningObjectsRealmList.add(LearningObjectRealmProxy.copyOrUpdate(realm, learningObjectsList.get(i), update, cache));
                }
            }
        }

        // A null training leaves the new row's link empty; a non-null one is taken from the cache
        // or copied.
        Training trainingObj = newObject.getTraining();
        if (trainingObj != null) {
            Training cachetraining = (Training) cache.get(trainingObj);
            if (cachetraining != null) {
                realmObject.setTraining(cachetraining);
            } else {
                realmObject.setTraining(TrainingRealmProxy.copyOrUpdate(realm, trainingObj, update, cache));
            }
        }
        realmObject.setTrainingId(newObject.getTrainingId() != null ? newObject.getTrainingId() : "");
        return realmObject;
    }

    /**
     * Overwrites an existing row with the values of newObject. uid is not written, because it is
     * the key that found this row. Unlike copy, both link lists are cleared even when newObject's
     * list is null, and a null training empties the link. Linked objects are always passed on with
     * update true.
     */
    static TrainingSession update(Realm realm, TrainingSession realmObject, TrainingSession newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setDescription(newObject.getDescription() != null ? newObject.getDescription() : "");
        realmObject.setEndDate(newObject.getEndDate() != null ? newObject.getEndDate() : "");
        realmObject.setProgress(newObject.getProgress());
        realmObject.setStartDate(newObject.getStartDate() != null ? newObject.getStartDate() : "");
        realmObject.setTitle(newObject.getTitle() != null ? newObject.getTitle() : "");
        realmObject.setTotalTimeSpent(newObject.getTotalTimeSpent());
        realmObject.setWelcomeText(newObject.getWelcomeText() != null ? newObject.getWelcomeText() : "");
        RealmList<Folder> foldersList = newObject.getFolders();
        RealmList<Folder> foldersRealmList = realmObject.getFolders();
        // Cleared before the null check, so a null list in newObject leaves an empty list on the
        // row rather than the old links.
        foldersRealmList.clear();
        if (foldersList != null) {
            for (int i = 0; i < foldersList.size(); i++) {
                Folder foldersItem = foldersList.get(i);
                Folder cachefolders = (Folder) cache.get(foldersItem);
                if (cachefolders != null) {
                    foldersRealmList.add(cachefolders);
                } else {
                    // Nested folders always take the update path here, whatever flag the outer
                    // caller used.
                    foldersRealmList.add(FolderRealmProxy.copyOrUpdate(realm, foldersList.get(i), true, cache));
                }
            }
        }
        RealmList<LearningObject> learningObjectsList = newObject.getLearningObjects();
        RealmList<LearningObject> learningObjectsRealmList = realmObject.getLearningObjects();
        learningObjectsRealmList.clear();
        if (learningObjectsList != null) {
            for (int i = 0; i < learningObjectsList.size(); i++) {
                LearningObject learningObjectsItem = learningObjectsList.get(i);
                LearningObject cachelearningObjects = (LearningObject) cache.get(learningObjectsItem);
                if (cachelearningObjects != null) {
                    learningObjectsRealmList.add(cachelearningObjects);
                } else {
                    learningObjectsRealmList.add(LearningObjectRealmProxy.copyOrUpdate(realm, learningObjectsList.get(i), true, cache));
                }
            }
        }
        Training trainingObj = newObject.getTraining();
        if (trainingObj != null) {
            Training cachetraining = (Training) cache.get(trainingObj);
            if (cachetraining != null) {
                realmObject.setTraining(cachetraining);
            } else {
                realmObject.setTraining(TrainingRealmProxy.copyOrUpdate(realm, trainingObj, true, cache));
            }
        } else {
            // A missing training on the source removes any link the row already had.
            realmObject.setTraining(null);
        }
        realmObject.setTrainingId(newObject.getTrainingId() != null ? newObject.getTrainingId() : "");
        return realmObject;
    }

    @Override
    public String toString() {
        // An object that is no longer valid gives a fixed string, and no column is read.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("TrainingSession = [");
        stringBuilder.append("{description:");
        stringBuilder.append(getDescription());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endDate:");
        stringBuilder.append(getEndDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{progress:");
        stringBuilder.append(getProgress());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startDate:");
        stringBuilder.append(getStartDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(getTitle());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{totalTimeSpent:");
        stringBuilder.append(getTotalTimeSpent());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uid:");
        stringBuilder.append(getUid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{welcomeText:");
        stringBuilder.append(getWelcomeText());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folders:");
        // Lists are printed only as a count and training only as present or null, so printing does
        // not walk into linked objects. For example, three folders print as RealmList<Folder>[3].
        stringBuilder.append("RealmList<Folder>[").append(getFolders().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{learningObjects:");
        stringBuilder.append("RealmList<LearningObject>[").append(getLearningObjects().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{training:");
        stringBuilder.append(getTraining() != null ? "Training" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trainingId:");
        stringBuilder.append(getTrainingId());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the same three things equals compares (Realm path, table name and row index), so
     * equal proxies give equal hash codes. For a path hash a, table hash b and row index 5, the
     * result is 31*(31*(527+a)+b)+5.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int realmNameHashCode = realmName != null ? realmName.hashCode() : 0;
        int tableNameHashCode = tableName != null ? tableName.hashCode() : 0;
        // Folds the long index into an int by xor of its high and low 32 bits; an index below 2^32
        // gives its own value.
        int rowIndexHashCode = (int) (rowIndex ^ (rowIndex >>> 32));

        return 31 * (31 * (527 + realmNameHashCode) + tableNameHashCode) + rowIndexHashCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so only another TrainingSessionRealmProxy can be equal; an
        // unmanaged TrainingSession never is.
        if (o == null || getClass() != o.getClass()) return false;

        TrainingSessionRealmProxy aTrainingSession = (TrainingSessionRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aTrainingSession.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aTrainingSession.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two separate proxy instances bound to the same row of the same Realm path count as
        // equal, such as one made by copyOrUpdate and one read through a getter.
        if (row.getIndex() != aTrainingSession.row.getIndex()) return false;

        return true;
    }

}
