/*
 * Maps the Folder model onto a Realm table named "class_Folder", keeping five scalar properties in
 * columns and the parent folder and training session as link columns. The property accessors read
 * and write the proxy's current row, and they locate columns through static indices that only
 * validateTable assigns, so validation must run before any accessor is used. initTable builds the
 * schema with uid as the primary key and creates the TrainingSession table first when it is
 * missing, so the link column has a target. Objects enter the realm in three ways: from a
 * JSONObject, which can merge into an existing row by uid; from a streaming JsonReader, which
 * always adds rows; or by copying a standalone Folder through copyOrUpdate, which picks copy or
 * update and passes a shared cache map through the recursive calls for linked objects. equals and
 * hashCode identify a proxy by realm path, table name and row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.mellarix.learn.data.model.Folder;
import com.mellarix.learn.data.model.TrainingSession;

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

public class FolderRealmProxy extends Folder
    implements RealmObjectProxy {

    /**
     * Column positions in the live Folder table, set by validateTable; as static longs they are 0
     * until then, so every accessor depends on validation having run first.
     */
    private static long INDEX_CONTEXTID;
    private static long INDEX_SORTORDER;
    private static long INDEX_TITLE;
    private static long INDEX_UID;
    private static long INDEX_PARENTFOLDERID;
    private static long INDEX_PARENTFOLDER;
    private static long INDEX_TRAININGSESSION;

    /**
     * Declared field order; validateTable walks it to confirm that every column exists, and
     * getFieldNames hands it out as an unmodifiable list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("contextId");
        fieldNames.add("sortOrder");
        fieldNames.add("title");
        fieldNames.add("uid");
        fieldNames.add("parentFolderID");
        fieldNames.add("parentFolder");
        fieldNames.add("trainingSession");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Field name to column index map, rebuilt on each validateTable call; it is null before the
     * first call, and getColumnIndices returns it as is.
     */
    private static Map<String, Long> columnIndices;

    /**
     * Integer columns hold longs, so the cast keeps the low 32 bits; any int written through
     * setContextId reads back unchanged.
     */
    @Override
    public int getContextId() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_CONTEXTID);
    }

    @Override
    public void setContextId(int value) {
        realm.checkIfValid();

        row.setLong(INDEX_CONTEXTID, value);
    }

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
    public int getUid() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_UID);
    }

    @Override
    public void setUid(int value) {
        realm.checkIfValid();

        row.setLong(INDEX_UID, value);
    }

    @Override
    public int getParentFolderID() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_PARENTFOLDERID);
    }

    @Override
    public void setParentFolderID(int value) {
        realm.checkIfValid();

        row.setLong(INDEX_PARENTFOLDERID, value);
    }

    /**
     * A null link yields null; otherwise the stored row index is turned into a new Folder proxy by
     * realm.get, so two calls return distinct but equal objects.
     */
    @Override
    public Folder getParentFolder() {
        if (row.isNullLink(INDEX_PARENTFOLDER)) {
            return null;
        }

        return realm.get(Folder.class, row.getLink(INDEX_PARENTFOLDER));
    }

    /**
     * Only the target's row index is stored, so value must be backed by a row of the class_Folder
     * table; passing null clears the link instead of storing anything.
     */
    @Override
    public void setParentFolder(Folder value) {
        if (value == null) {
            row.nullifyLink(INDEX_PARENTFOLDER);
        }
        else {
            row.setLink(INDEX_PARENTFOLDER, value.row.getIndex());
        }
    }

    /**
     * Mirrors getParentFolder, resolving the stored row index against the TrainingSession table.
     */
    @Override
    public TrainingSession getTrainingSession() {
        if (row.isNullLink(INDEX_TRAININGSESSION)) {
            return null;
        }

        return realm.get(TrainingSession.class, row.getLink(INDEX_TRAININGSESSION));
    }

    /**
     * The value must be backed by a TrainingSession row, because only its row index goes into the
     * link; null clears the link.
     */
    @Override
    public void setTrainingSession(TrainingSession value) {
        if (value == null) {
            row.nullifyLink(INDEX_TRAININGSESSION);
        }
        else {
            row.setLink(INDEX_TRAININGSESSION, value.row.getIndex());
        }
    }

    /**
     * Builds the table only when it is absent, adding the columns in FIELD_NAMES order; an
     * existing table is returned untouched and unchecked, and validateTable does the checking.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Folder")) {
            Table table = transaction.getTable("class_Folder");
            table.addColumn(ColumnType.INTEGER, "contextId");
            table.addColumn(ColumnType.INTEGER, "sortOrder");
            table.addColumn(ColumnType.STRING, "title");
            table.addColumn(ColumnType.INTEGER, "uid");
            table.addColumn(ColumnType.INTEGER, "parentFolderID");
            if (!transaction.hasTable("class_Folder")) {
                FolderRealmProxy.initTable(transaction);
            }
            // The parentFolder link points back to this same table, fetched again by name, which
            // lets folders form a tree.
            table.addColumnLink(ColumnType.LINK, "parentFolder", transaction.getTable("class_Folder"));
            // The TrainingSession table must exist before a link column can target it, so it is
            // created here when it is missing.
            if (!transaction.hasTable("class_TrainingSession")) {
                TrainingSessionRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "trainingSession", transaction.getTable("class_TrainingSession"));
            // uid becomes the primary key, which is the column that copyOrUpdate and
            // createOrUpdateUsingJsonObject search with findFirstLong.
            table.setPrimaryKey("uid");
            return table;
        }
        return transaction.getTable("class_Folder");
    }

    /**
     * Throws RealmMigrationNeededException at the first mismatch; checks run in a fixed order:
     * table present, exactly 7 columns, every field name found, then each column's type, the
     * primary key and both link targets.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Folder")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Folder class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Folder");
        if (table.getColumnCount() != 7) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 7 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Reading only columns 0 to 6 is enough, because the count check above guarantees exactly
        // 7 columns.
        for (long i = 0; i < 7; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // getColumnIndex returns -1 when no column has that name.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type Folder");
            }
            columnIndices.put(fieldName, index);
        }
        // The static indices are assigned before the type checks, so they are already set even
        // when a later type check throws.
        INDEX_CONTEXTID = table.getColumnIndex("contextId");
        INDEX_SORTORDER = table.getColumnIndex("sortOrder");
        INDEX_TITLE = table.getColumnIndex("title");
        INDEX_UID = table.getColumnIndex("uid");
        INDEX_PARENTFOLDERID = table.getColumnIndex("parentFolderID");
        INDEX_PARENTFOLDER = table.getColumnIndex("parentFolder");
        INDEX_TRAININGSESSION = table.getColumnIndex("trainingSession");

        if (!columnTypes.containsKey("contextId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'contextId'");
        }
        if (columnTypes.get("contextId") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'contextId'");
        }
        if (!columnTypes.containsKey("sortOrder")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sortOrder'");
        }
        if (columnTypes.get("sortOrder") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'sortOrder'");
        }
        if (!columnTypes.containsKey("title")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'title'");
        }
        if (columnTypes.get("title") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'title'");
        }
        if (!columnTypes.containsKey("uid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'uid'");
        }
        if (columnTypes.get("uid") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'uid'");
        }
        // getPrimaryKey returns a column index, so it must equal uid's index; a table keyed on any
        // other column, or on none, fails here.
        if (table.getPrimaryKey() != table.getColumnIndex("uid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'uid'");
        }
        if (!columnTypes.containsKey("parentFolderID")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'parentFolderID'");
        }
        if (columnTypes.get("parentFolderID") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'parentFolderID'");
        }
        if (!columnTypes.containsKey("parentFolder")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'parentFolder'");
        }
        if (columnTypes.get("parentFolder") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Folder' for field 'parentFolder'");
        }
        if (!transaction.hasTable("class_Folder")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Folder' for field 'parentFolder'");
        }
        Table parentFolderTable = transaction.getTable("class_Folder");
        // The link must target a table with the same schema as class_Folder; a link to some other
        // table is rejected even when the column type is LINK.
        if (!table.getLinkTarget(INDEX_PARENTFOLDER).hasSameSchema(parentFolderTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'parentFolder': '" + table.getLinkTarget(INDEX_PARENTFOLDER).getName() + "' expected - was '" + parentFolderTable.getName() + "'");
        }
        if (!columnTypes.containsKey("trainingSession")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'trainingSession'");
        }
        if (columnTypes.get("trainingSession") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'TrainingSession' for field 'trainingSession'");
        }
        if (!transaction.hasTable("class_TrainingSession")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_TrainingSession' for field 'trainingSession'");
        }
        Table trainingSessionTable = transaction.getTable("class_TrainingSession");
        // Same target check for trainingSession against the class_TrainingSession table.
        if (!table.getLinkTarget(INDEX_TRAININGSESSION).hasSameSchema(trainingSessionTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'trainingSession': '" + table.getLinkTarget(INDEX_TRAININGSESSION).getName() + "' expected - was '" + trainingSessionTable.getName() + "'");
        }
    }

    public static String getTableName() {
        return "class_Folder";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * With update set and a non-null uid that matches a row, that row is wrapped in a fresh proxy
     * and overwritten; otherwise a new row is created. Only keys that are present and non-null are
     * written, so for example {"uid":5,"title":"A"} merged into an existing uid 5 row changes only
     * title and leaves the other columns as they were.
     */
    public static Folder createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        Folder obj = null;
        if (update) {
            Table table = realm.getTable(Folder.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("uid")) {
                // findFirstLong returns -1 when no row has this uid, and in that case obj stays
                // null and falls through to creating a new row.
                long rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("uid"));
                if (rowIndex != -1) {
                    obj = new FolderRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            // The row is created without a key value; uid is written further down only when the
            // JSON supplies it.
            obj = realm.createObject(Folder.class);
        }
        if (!json.isNull("contextId")) {
            obj.setContextId(json.getInt("contextId"));
        }
        if (!json.isNull("sortOrder")) {
            obj.setSortOrder(json.getInt("sortOrder"));
        }
        if (!json.isNull("title")) {
            obj.setTitle(json.getString("title"));
        }
        if (!json.isNull("uid")) {
            obj.setUid(json.getInt("uid"));
        }
        if (!json.isNull("parentFolderID")) {
            obj.setParentFolderID(json.getInt("parentFolderID"));
        }
        if (!json.isNull("parentFolder")) {
            // Nested folders are handled recursively with the same update flag, so each nested
            // object is merged or created according to its own uid.
            Folder parentFolderObj = FolderRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("parentFolder"), update);
            obj.setParentFolder(parentFolderObj);
        }
        if (!json.isNull("trainingSession")) {
            TrainingSession trainingSessionObj = TrainingSessionRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("trainingSession"), update);
            obj.setTrainingSession(trainingSessionObj);
        }
        return obj;
    }

    /**
     * Always adds a new row before reading anything, with no uid lookup, so a uid that already
     * exists is not merged here. The reader must sit at the start of an object, and nested objects
     * are read recursively from the same reader.
     */
    public static Folder createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        Folder obj = realm.createObject(Folder.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("contextId") && reader.peek() != JsonToken.NULL) {
                obj.setContextId(reader.nextInt());
            } else if (name.equals("sortOrder") && reader.peek() != JsonToken.NULL) {
                obj.setSortOrder(reader.nextInt());
            } else if (name.equals("title") && reader.peek() != JsonToken.NULL) {
                obj.setTitle(reader.nextString());
            } else if (name.equals("uid") && reader.peek() != JsonToken.NULL) {
                obj.setUid(reader.nextInt());
            } else if (name.equals("parentFolderID") && reader.peek() != JsonToken.NULL) {
                obj.setParentFolderID(reader.nextInt());
            } else if (name.equals("parentFolder") && reader.peek() != JsonToken.NULL) {
                Folder parentFolderObj = FolderRealmProxy.createUsingJsonStream(realm, reader);
                obj.setParentFolder(parentFolderObj);
            } else if (name.equals("trainingSession") && reader.peek() != JsonToken.NULL) {
                TrainingSession trainingSessionObj = TrainingSessionRealmProxy.createUsingJsonStream(realm, reader);
                obj.setTrainingSession(trainingSessionObj);
            } else {
                // Unknown keys and null values are consumed by skipValue, so the reader stays
                // aligned on the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns object as is when it already belongs to a realm at the same path. Otherwise, with
     * update set, it looks up a row by object's uid: a hit is updated, a miss falls back to copy.
     * For example, update true with uid 7 absent sets canUpdate to false, and copy still receives
     * update true, so linked objects may still be merged.
     */
    public static Folder copyOrUpdate(Realm realm, Folder object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        Folder realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Folder.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getUid());
            if (rowIndex != -1) {
                realmObject = new FolderRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The mapping is cached before update runs, so a link chain that leads back to
                // object resolves to this row instead of recursing again.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static Folder copy(Realm realm, Folder newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The row is created with the primary key value and cached before any links are copied, so
        // a parentFolder cycle that returns to newObject reuses this row.
        Folder realmObject = realm.createObject(Folder.class, newObject.getUid());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setContextId(newObject.getContextId());
        realmObject.setSortOrder(newObject.getSortOrder());
        // A null title is stored as an empty string.
        realmObject.setTitle(newObject.getTitle() != null ? newObject.getTitle() : "");
        realmObject.setUid(newObject.getUid());
        realmObject.setParentFolderID(newObject.getParentFolderID());

        Folder parentFolderObj = newObject.getParentFolder();
        // With no parent folder, nothing is written to the new row's link.
        if (parentFolderObj != null) {
            // The cache is keyed by the standalone object, so a folder already copied earlier in
            // the same call tree is linked instead of copied twice.
            Folder cacheparentFolder = (Folder) cache.get(parentFolderObj);
            if (cacheparentFolder != null) {
                realmObject.setParentFolder(cacheparentFolder);
            } else {
                realmObject.setParentFolder(FolderRealmProxy.copyOrUpdate(realm, parentFolderObj, update, cache));
            }
        }

        TrainingSession trainingSessionObj = newObject.getTrainingSession();
        if (trainingSessionObj != null) {
            TrainingSession cachetrainingSession = (TrainingSession) cache.get(trainingSessionObj);
            if (cachetrainingSession != null) {
                realmObject.setTrainingSession(cachetrainingSession);
            } else {
                realmObject.setTrainingSession(TrainingSessionRealmProxy.copyOrUpdate(realm, trainingSessionObj, update, cache));
            }
        }
        return realmObject;
    }

    /**
     * Overwrites every column except uid, which already matches the looked-up row. Unlike copy, a
     * null link on newObject clears the existing link, and nested objects are always merged with
     * update true.
     */
    static Folder update(Realm realm, Folder realmObject, Folder newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setContextId(newObject.getContextId());
        realmObject.setSortOrder(newObject.getSortOrder());
        // Null titles become an empty string, the same rule copy applies.
        realmObject.setTitle(newObject.getTitle() != null ? newObject.getTitle() : "");
        realmObject.setParentFolderID(newObject.getParentFolderID());

        Folder parentFolderObj = newObject.getParentFolder();
        if (parentFolderObj != null) {
            Folder cacheparentFolder = (Folder) cache.get(parentFolderObj);
            if (cacheparentFolder != null) {
                realmObject.setParentFolder(cacheparentFolder);
            } else {
                realmObject.setParentFolder(FolderRealmProxy.copyOrUpdate(realm, parentFolderObj, true, cache));
            }
        } else {
            realmObject.setParentFolder(null);
        }

        TrainingSession trainingSessionObj = newObject.getTrainingSession();
        if (trainingSessionObj != null) {
            TrainingSession cachetrainingSession = (TrainingSession) cache.get(trainingSessionObj);
            if (cachetrainingSession != null) {
                realmObject.setTrainingSession(cachetrainingSession);
            } else {
                realmObject.setTrainingSession(TrainingSessionRealmProxy.copyOrUpdate(realm, trainingSessionObj, true, cache));
            }
        } else {
            realmObject.setTrainingSession(null);
        }
        return realmObject;
    }

    /**
     * Links appear only as their type name or "null" and are never followed, so a cycle of parent
     * folders cannot make this recurse.
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Folder = [");
        stringBuilder.append("{contextId:");
        stringBuilder.append(getContextId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sortOrder:");
        stringBuilder.append(getSortOrder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(getTitle());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uid:");
        stringBuilder.append(getUid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{parentFolderID:");
        stringBuilder.append(getParentFolderID());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{parentFolder:");
        stringBuilder.append(getParentFolder() != null ? "Folder" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trainingSession:");
        stringBuilder.append(getTrainingSession() != null ? "TrainingSession" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines realm path, table name and row index with the usual 31 multiplier, which matches
     * the fields equals compares. The long row index is folded by XOR of its halves, so row 5
     * contributes 5 ^ 0 = 5.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they have the same class and point at the same row index of a
     * same-named table in a realm at the same path; field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FolderRealmProxy aFolder = (FolderRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aFolder.realm.getPath();
        // The null-aware comparison treats two null paths as equal and a null against a non-null
        // path as unequal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aFolder.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aFolder.row.getIndex()) return false;

        return true;
    }

}
