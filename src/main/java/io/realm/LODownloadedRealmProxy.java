/*
 * Binds the LODownloaded model to a row of the "class_LODownloaded" table, so every getter and
 * setter reads or writes that row through static column indices. The static schema methods either
 * build the table or check an existing one, and validateTable must run before any accessor because
 * it is what fills the index fields and columnIndices. Rows are filled from a JSONObject, from a
 * JsonReader stream, or by copying an unmanaged instance; "uid" is the primary key and decides
 * whether an existing row is reused. Linked LearningObject values go through
 * LearningObjectRealmProxy, and a cache map shared across copy calls maps each source object to
 * one managed proxy.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.mellarix.learn.data.model.LODownloaded;
import com.mellarix.learn.data.model.LearningObject;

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

public class LODownloadedRealmProxy extends LODownloaded
    implements RealmObjectProxy {

    /**
     * Column positions shared by all instances; they stay 0 until validateTable assigns them, so
     * the accessors rely on validation having run.
     */
    private static long INDEX_DOWNLOADEDDATE;
    private static long INDEX_ISCOMPLETED;
    private static long INDEX_UID;
    private static long INDEX_LEARNINGOBJECT;
    /**
     * Names that validateTable looks up one by one to build columnIndices; the list is
     * unmodifiable, so callers of getFieldNames cannot alter it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNamesList = new ArrayList<String>();
        fieldNamesList.add("downloadedDate");
        fieldNamesList.add("isCompleted");
        fieldNamesList.add("uid");
        fieldNamesList.add("learningObject");
        FIELD_NAMES = Collections.unmodifiableList(fieldNamesList);
    }

    /**
     * Field-name-to-column map; null until validateTable runs, and each call to validateTable
     * replaces it with a new map.
     */
    private static Map<String, Long> columnIndices;

    public String getDownloadedDate() {
        // Each plain accessor calls realm.checkIfValid before touching the row.
        realm.checkIfValid();
        return row.getString(INDEX_DOWNLOADEDDATE);
    }

    public void setDownloadedDate(String value) {
        realm.checkIfValid();
        row.setString(INDEX_DOWNLOADEDDATE, value);
    }

    public boolean getIsCompleted() {
        realm.checkIfValid();
        return row.getBoolean(INDEX_ISCOMPLETED);
    }

    public void setIsCompleted(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_ISCOMPLETED, value);
    }

    public String getUid() {
        realm.checkIfValid();
        return row.getString(INDEX_UID);
    }

    public void setUid(String value) {
        realm.checkIfValid();
        row.setString(INDEX_UID, value);
    }

    public LearningObject getLearningObject() {
        // A null link gives null; otherwise the stored target row index is resolved to a
        // LearningObject through realm.get.
        if (row.isNullLink(INDEX_LEARNINGOBJECT)) {
            return null;
        }
        return realm.get(LearningObject.class, row.getLink(INDEX_LEARNINGOBJECT));
    }

    public void setLearningObject(LearningObject value) {
        // Passing null clears the link instead of storing a row index.
        if (value == null) {
            row.nullifyLink(INDEX_LEARNINGOBJECT);
            return;
        }
        // Stores the target's row index, so value must already be bound to a row of the
        // LearningObject table.
        row.setLink(INDEX_LEARNINGOBJECT, value.row.getIndex());
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // Columns are added only when the table is missing; an existing table is returned as is,
        // with no schema check.
        if (!transaction.hasTable("class_LODownloaded")) {
            Table table = transaction.getTable("class_LODownloaded");
            table.addColumn(ColumnType.STRING, "downloadedDate");
            table.addColumn(ColumnType.BOOLEAN, "isCompleted");
            table.addColumn(ColumnType.STRING, "uid");
            // The LearningObject table has to exist before the link column is added, because
            // addColumnLink takes the target table.
            if (!transaction.hasTable("class_LearningObject")) {
                LearningObjectRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "learningObject", transaction.getTable("class_LearningObject"));
            // The search index is added to uid before uid is made the primary key; validateTable
            // later requires both.
            table.addSearchIndex(table.getColumnIndex("uid"));
            table.setPrimaryKey("uid");
            return table;
        }
        return transaction.getTable("class_LODownloaded");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_LODownloaded")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The LODownloaded class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_LODownloaded");
        long columnCount = table.getColumnCount();
        // Exactly 4 columns are required, so an extra column fails here just as a missing one
        // does.
        if (columnCount != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + columnCount);
        }
        Map<String, ColumnType> expectedColumnTypes = new HashMap<String, ColumnType>();
        // Despite its name, this map holds the types actually found in the table, keyed by column
        // name, and the checks below compare them with the required types.
        for (long i = 0; i < columnCount; i++) {
            expectedColumnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for(String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // getColumnIndex returns -1 for an unknown name, which means the stored schema lacks
            // that field.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type LODownloaded");
            }
            columnIndices.put(fieldName, index);
        }

        // The static indices are assigned here, before the type checks, so they are already
        // updated even if a later check throws.
        INDEX_DOWNLOADEDDATE = table.getColumnIndex("downloadedDate");
        INDEX_ISCOMPLETED = table.getColumnIndex("isCompleted");
        INDEX_UID = table.getColumnIndex("uid");
        INDEX_LEARNINGOBJECT = table.getColumnIndex("learningObject");

        if (!expectedColumnTypes.containsKey("downloadedDate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'downloadedDate'");
        }
        if (expectedColumnTypes.get("downloadedDate") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'downloadedDate'");
        }
        if (!expectedColumnTypes.containsKey("isCompleted")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isCompleted'");
        }
        if (expectedColumnTypes.get("isCompleted") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'isCompleted'");
        }
        if (!expectedColumnTypes.containsKey("uid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'uid'");
        }
        if (expectedColumnTypes.get("uid") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'uid'");
        }
        // The table's primary key must be the uid column itself, not merely some column.
        if (table.getPrimaryKey() != table.getColumnIndex("uid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'uid'");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("uid"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'uid'");
        }
        if (!expectedColumnTypes.containsKey("learningObject")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'learningObject'");
        }
        if (expectedColumnTypes.get("learningObject") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'LearningObject' for field 'learningObject'");
        }
        if (!transaction.hasTable("class_LearningObject")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_LearningObject' for field 'learningObject'");
        }
        Table table_1 = transaction.getTable("class_LearningObject");
        // The link column's target table is compared with the LearningObject table by schema.
        if (!table.getLinkTarget(INDEX_LEARNINGOBJECT).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'learningObject': '" + table.getLinkTarget(INDEX_LEARNINGOBJECT).getName() + "' expected - was '" + table_1.getName() + "'");
        }
    }

    public static String getTableName() {
        return "class_LODownloaded";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * With update set and a non-null uid that matches a row, a new proxy is bound to that row; in
     * every other case createObject adds a fresh row.
     */
    public static LODownloaded createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        LODownloaded obj = null;
        if (update) {
            Table table = realm.getTable(LODownloaded.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("uid")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("uid"));
                if (rowIndex != -1L) {
                    obj = new LODownloadedRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            obj = realm.createObject(LODownloaded.class);
        }
        // JSONObject.isNull is also true for absent keys, so missing or null fields leave the row
        // unchanged; e.g. {"uid":"a","isCompleted":true} updating row "a" keeps its downloadedDate
        // and sets isCompleted to true.
        if (!json.isNull("downloadedDate")) {
            obj.setDownloadedDate(json.getString("downloadedDate"));
        }
        if (!json.isNull("isCompleted")) {
            obj.setIsCompleted(json.getBoolean("isCompleted"));
        }
        if (!json.isNull("uid")) {
            obj.setUid(json.getString("uid"));
        }
        if (!json.isNull("learningObject")) {
            // The nested object is built recursively with the same update flag, so it may reuse an
            // existing LearningObject row.
            LearningObject learningObjectObj = LearningObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("learningObject"), update);
            obj.setLearningObject(learningObjectObj);
        }
        return obj;
    }

    public static LODownloaded createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The stream path never looks up the primary key; it always starts from a newly created
        // row.
        LODownloaded obj = realm.createObject(LODownloaded.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("downloadedDate") && reader.peek() != JsonToken.NULL) {
                obj.setDownloadedDate(reader.nextString());
            } else if (name.equals("isCompleted") && reader.peek() != JsonToken.NULL) {
                obj.setIsCompleted(reader.nextBoolean());
            } else if (name.equals("uid") && reader.peek() != JsonToken.NULL) {
                obj.setUid(reader.nextString());
            } else if (name.equals("learningObject") && reader.peek() != JsonToken.NULL) {
                // The nested call consumes the whole inner object from the same reader, leaving it
                // on the next name.
                LearningObject learningObjectObj = LearningObjectRealmProxy.createUsingJsonStream(realm, reader);
                obj.setLearningObject(learningObjectObj);
            } else {
                // Unknown names and null values are skipped so the reader stays in step with the
                // JSON structure.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static LODownloaded copyOrUpdate(Realm realm, LODownloaded object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // An object already managed by a Realm with the same path is returned unchanged, with
        // nothing copied.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        LODownloaded realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(LODownloaded.class);
            long pkColumnIndex = table.getPrimaryKey();
            // A null uid is rejected only when update is requested; copy on its own creates the
            // row with whatever uid it has.
            if (object.getUid() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getUid());
            if (rowIndex != -1L) {
                realmObject = new LODownloadedRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The source is mapped to the matched row before the fields are updated, so later
                // lookups in the shared cache reuse this row.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row with this uid means falling back to copy, which still passes the original
                // update flag on to the linked objects.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static LODownloaded copy(Realm realm, LODownloaded newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The row is created with the uid as its primary key value.
        LODownloaded realmObject = realm.createObject(LODownloaded.class, newObject.getUid());
        // Registering newObject first lets any later cache lookup of it reuse this row instead of
        // creating a second one.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Null strings are stored as ""; e.g. a null downloadedDate becomes an empty string in the
        // row.
        realmObject.setDownloadedDate(newObject.getDownloadedDate() != null ? newObject.getDownloadedDate() : "");
        realmObject.setIsCompleted(newObject.getIsCompleted());
        realmObject.setUid(newObject.getUid() != null ? newObject.getUid() : "");

        LearningObject learningObjectObj = newObject.getLearningObject();
        if (learningObjectObj != null) {
            // A LearningObject already copied in this pass is reused from the cache rather than
            // copied again.
            LearningObject cachelearningObject = (LearningObject) cache.get(learningObjectObj);
            if (cachelearningObject != null) {
                realmObject.setLearningObject(cachelearningObject);
            } else {
                realmObject.setLearningObject(LearningObjectRealmProxy.copyOrUpdate(realm, learningObjectObj, update, cache));
            }
        }
        return realmObject;
    }

    /**
     * Overwrites the matched row with newObject's values, except uid, which is the key the row was
     * matched on.
     */
    static LODownloaded update(Realm realm, LODownloaded realmObject, LODownloaded newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setDownloadedDate(newObject.getDownloadedDate() != null ? newObject.getDownloadedDate() : "");
        realmObject.setIsCompleted(newObject.getIsCompleted());
        LearningObject learningObjectObj = newObject.getLearningObject();
        if (learningObjectObj != null) {
            LearningObject cachelearningObject = (LearningObject) cache.get(learningObjectObj);
            if (cachelearningObject != null) {
                realmObject.setLearningObject(cachelearningObject);
            } else {
                // Nested objects are always copied or updated with update true here, whatever flag
                // the caller started with.
                realmObject.setLearningObject(LearningObjectRealmProxy.copyOrUpdate(realm, learningObjectObj, true, cache));
            }
        } else {
            // Unlike copy, a null link on the source actively clears any link the existing row
            // had.
            realmObject.setLearningObject(null);
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object returns a fixed string before any getter runs.
        if (!isValid()) { return "Invalid object"; }
        StringBuilder stringBuilder = new StringBuilder("LODownloaded = [");
        stringBuilder.append("{downloadedDate:");
        stringBuilder.append(getDownloadedDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isCompleted:");
        stringBuilder.append(getIsCompleted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uid:");
        stringBuilder.append(getUid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{learningObject:");
        // The link is shown only as "LearningObject" or "null", not as its contents, so printing
        // never recurses into linked objects.
        stringBuilder.append(getLearningObject() != null ? "LearningObject" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash uses the same three values as equals (Realm path, table name, row index), so
        // equal proxies hash alike.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int; for row 5 the high half is 0, so this term adds
        // 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so only another LODownloadedRealmProxy can be equal, never a
        // plain LODownloaded.
        if (o == null || getClass() != o.getClass()) return false;

        LODownloadedRealmProxy aLODownloaded = (LODownloadedRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aLODownloaded.realm.getPath();
        // A null-safe comparison: two null paths count as equal, while one null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aLODownloaded.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same Realm path and table but a different row index means a different record.
        if (row.getIndex() != aLODownloaded.row.getIndex()) return false;

        return true;
    }

}
