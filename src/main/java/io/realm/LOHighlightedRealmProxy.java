/*
 * Maps LOHighlighted onto a Realm table with a string sessionGuid, an int uid primary key and a
 * link to a LearningObject row. initTable builds the table and validateTable checks it.
 * validateTable is the only place that fills the static column indices the accessors read, so it
 * has to run before any getter or setter is used. Objects come in from a JSONObject, from a
 * streamed JsonReader, or by copying an unmanaged instance through copyOrUpdate, which chooses
 * copy (new row) or update (existing row found by uid). The nested LearningObject goes through the
 * matching LearningObjectRealmProxy methods, sharing one cache map so each source object is
 * written once.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.mellarix.learn.data.model.LOHighlighted;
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

public class LOHighlightedRealmProxy extends LOHighlighted
    implements RealmObjectProxy{

    /**
     * Column names in table order; validateTable walks this list to fill columnIndices and fails
     * on the first name the table lacks.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("sessionGuid");
        fieldNames.add("uid");
        fieldNames.add("learningObject");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column positions read by every accessor; they stay 0 until validateTable assigns them from
     * the real table.
     */
    private static long INDEX_SESSIONGUID;
    private static long INDEX_UID;
    private static long INDEX_LEARNINGOBJECT;
    /**
     * Name-to-position map, null until validateTable rebuilds it on each call.
     */
    private static Map<String, Long> columnIndices;

    @Override
    public String getSessionGuid() {
        // Checks the owning Realm before the row is read; string setters and getters follow the
        // same pattern.
        realm.checkIfValid();
        return row.getString(INDEX_SESSIONGUID);
    }

    @Override
    public void setSessionGuid(String value) {
        realm.checkIfValid();
        row.setString(INDEX_SESSIONGUID, value);
    }

    @Override
    public int getUid() {
        realm.checkIfValid();
        // The column holds a long, and the cast keeps only the low 32 bits, so a stored 4294967301
        // (2^32 + 5) reads back as 5.
        return (int)row.getLong(INDEX_UID);
    }

    @Override
    public void setUid(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_UID, value);
    }

    @Override
    public LearningObject getLearningObject() {
        // An empty link yields null; otherwise realm.get builds a LearningObject for the target
        // row index.
        if (row.isNullLink(INDEX_LEARNINGOBJECT)) {
            return null;
        }
        return realm.get(LearningObject.class, row.getLink(INDEX_LEARNINGOBJECT));
    }

    @Override
    public void setLearningObject(LearningObject value) {
        if (value == null) {
            row.nullifyLink(INDEX_LEARNINGOBJECT);
            return;
        }
        // Only the target's row index is stored, so value must already be an object with a row in
        // this Realm.
        row.setLink(INDEX_LEARNINGOBJECT, value.row.getIndex());
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // Columns are added only when the table is new, in the same order as FIELD_NAMES; an
        // existing table is returned untouched.
        if (!transaction.hasTable("class_LOHighlighted")) {
            Table table = transaction.getTable("class_LOHighlighted");
            table.addColumn(ColumnType.STRING, "sessionGuid");
            table.addColumn(ColumnType.INTEGER, "uid");
            // The link column needs its target table, so the LearningObject table is created first
            // when absent.
            if (!transaction.hasTable("class_LearningObject")) {
                LearningObjectRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "learningObject", transaction.getTable("class_LearningObject"));
            // uid becomes the primary key that the JSON and copy paths search with findFirstLong.
            table.setPrimaryKey("uid");
            return table;
        }
        return transaction.getTable("class_LOHighlighted");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_LOHighlighted")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The LOHighlighted class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_LOHighlighted");
        // Exactly three columns are accepted; any extra or missing column stops with a migration
        // exception.
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Collects each column's type by name so the per-field checks below can test presence and
        // type separately.
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }
        columnIndices = new HashMap<String, Long>();
        for(String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // getColumnIndex returns -1 for a name the table does not have.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type LOHighlighted");
            }
            columnIndices.put(fieldName, index);
        }
        // These cached positions are what the accessors use from here on.
        INDEX_SESSIONGUID = table.getColumnIndex("sessionGuid");
        INDEX_UID = table.getColumnIndex("uid");
        INDEX_LEARNINGOBJECT = table.getColumnIndex("learningObject");
        if (!columnTypes.containsKey("sessionGuid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sessionGuid'");
        } else if (columnTypes.get("sessionGuid") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sessionGuid'");
        }
        if (!columnTypes.containsKey("uid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'uid'");
        } else if (columnTypes.get("uid") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'uid'");
        }
        // The table's primary key must be the uid column, or lookups by uid would search the wrong
        // column.
        if (table.getPrimaryKey() != table.getColumnIndex("uid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'uid'");
        }
        if (!columnTypes.containsKey("learningObject")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'learningObject'");
        } else if (columnTypes.get("learningObject") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'LearningObject' for field 'learningObject'");
        }

        if (!transaction.hasTable("class_LearningObject")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_LearningObject' for field 'learningObject'");
        }
        Table table_3 = transaction.getTable("class_LearningObject");
        // The link column's target must have the same schema as the class_LearningObject table
        // found in this transaction.
        if (!table.getLinkTarget(INDEX_LEARNINGOBJECT).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'learningObject': '" + table.getLinkTarget(INDEX_LEARNINGOBJECT).getName() + "' expected - was '" + table_3.getName() + "'");
        }
    }

    public static String getTableName() {
        return "class_LOHighlighted";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    public static LOHighlighted createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        LOHighlighted obj = null;
        // Reuse is attempted only when update is true and the JSON has a non-null uid; a matching
        // row is wrapped in a fresh proxy.
        if (update) {
            Table table = realm.getTable(LOHighlighted.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("uid")) {
                long rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("uid"));
                if (rowIndex != -1L) {
                    obj = new LOHighlightedRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        // Without a reused row a new object is created, and its uid is then set from the JSON
        // below.
        if (obj == null) {
            obj = realm.createObject(LOHighlighted.class);
        }
        // org.json's isNull is true for both a missing key and an explicit null, so either case
        // leaves the field unchanged.
        if (!json.isNull("sessionGuid")) {
            obj.setSessionGuid(json.getString("sessionGuid"));
        }
        if (!json.isNull("uid")) {
            obj.setUid(json.getInt("uid"));
        }
        if (!json.isNull("learningObject")) {
            // The nested object is created or updated with the same update flag, then linked.
            LearningObject learningObjectObj = LearningObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("learningObject"), update);
            obj.setLearningObject(learningObjectObj);
        }
        return obj;
    }

    public static LOHighlighted createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The stream path always creates a new row and never looks up an existing uid.
        LOHighlighted obj = realm.createObject(LOHighlighted.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("sessionGuid")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.setSessionGuid(reader.nextString());
                } else {
                    reader.skipValue();
                }
            } else if (name.equals("uid")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.setUid(reader.nextInt());
                } else {
                    reader.skipValue();
                }
            } else if (name.equals("learningObject")) {
                if (reader.peek() != JsonToken.NULL) {
                    LearningObject learningObjectObj = LearningObjectRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setLearningObject(learningObjectObj);
                } else {
                    reader.skipValue();
                }
            } else {
                // Unknown names have their value skipped so the reader stays positioned on the
                // next name.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, so the caller's reader continues after this object.
        reader.endObject();
        return obj;
    }

    public static LOHighlighted copyOrUpdate(Realm realm, LOHighlighted object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // An object already managed by a Realm at the same path is returned as is, without
        // copying.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        LOHighlighted realmObject = null;
        // canUpdate drops to false when no row has this uid, so a missing row is copied in rather
        // than updated.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(LOHighlighted.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getUid());
            if (rowIndex != -1L) {
                realmObject = new LOHighlightedRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The source is cached against its managed counterpart before fields are written,
                // so later references to it reuse this row.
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

    public static LOHighlighted copy(Realm realm, LOHighlighted newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The row is created with uid as its primary key value, and caching it first lets a cycle
        // back to this object find the copy instead of recursing.
        LOHighlighted realmObject = realm.createObject(LOHighlighted.class, newObject.getUid());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // A null sessionGuid is stored as an empty string.
        realmObject.setSessionGuid(newObject.getSessionGuid() != null ? newObject.getSessionGuid() : "");
        realmObject.setUid(newObject.getUid());
        LearningObject learningObjectObj = newObject.getLearningObject();
        if (learningObjectObj != null) {
            // A LearningObject already copied during this operation is linked directly instead of
            // being copied again.
            LearningObject cachelearningObject = (LearningObject) cache.get(learningObjectObj);
            if (cachelearningObject != null) {
                realmObject.setLearningObject(cachelearningObject);
            } else {
                realmObject.setLearningObject(LearningObjectRealmProxy.copyOrUpdate(realm, learningObjectObj, update, cache));
            }
        }
        return realmObject;
    }

    static LOHighlighted update(Realm realm, LOHighlighted realmObject, LOHighlighted newObject, Map<RealmObject,RealmObjectProxy> cache) {
        // uid is not written because the row was found by that same uid.
        realmObject.setSessionGuid(newObject.getSessionGuid() != null ? newObject.getSessionGuid() : "");
        LearningObject learningObjectObj = newObject.getLearningObject();
        if (learningObjectObj != null) {
            LearningObject cachelearningObject = (LearningObject) cache.get(learningObjectObj);
            if (cachelearningObject != null) {
                realmObject.setLearningObject(cachelearningObject);
            } else {
                // The nested object is always copied with update true here, whatever flag the
                // outer caller passed to copyOrUpdate.
                realmObject.setLearningObject(LearningObjectRealmProxy.copyOrUpdate(realm, learningObjectObj, true, cache));
            }
        } else {
            // A null link on the source clears the stored link, whereas copy leaves a new row's
            // link empty.
            realmObject.setLearningObject(null);
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // A proxy whose row is no longer valid prints a fixed marker instead of reading fields.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("LOHighlighted = [");
        stringBuilder.append("{sessionGuid:");
        stringBuilder.append(getSessionGuid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uid:");
        stringBuilder.append(getUid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{learningObject:");
        // Only whether the link is set is printed, not the linked object's contents.
        stringBuilder.append(getLearningObject() != null ? "LearningObject" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Combines path, table name and row index with the 17/31 scheme; the xor with rowIndex >>>
        // 32 folds the 64-bit index into an int.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another LOHighlightedRealmProxy can be equal, never a plain LOHighlighted.
        if (o == null || getClass() != o.getClass()) return false;

        LOHighlightedRealmProxy aLOHighlighted = (LOHighlightedRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aLOHighlighted.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aLOHighlighted.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two proxy instances are equal when they share Realm path, table name and row index,
        // matching the fields hashCode uses.
        if (row.getIndex() != aLOHighlighted.row.getIndex()) return false;

        return true;
    }

}
