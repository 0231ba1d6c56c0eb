/*
 * Maps LastSearch onto one row of the Realm table "class_LastSearch", which has three String
 * columns with uid as indexed primary key. initTable creates that schema, and validateTable checks
 * an existing one and fills the static column indices that every getter and setter reads. The JSON
 * and copy entry points either create a new row or, when asked to update, find the existing row by
 * uid and rebind a proxy to it. Two proxies are equal when they point at the same row of the same
 * table in the same Realm file, whatever their field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.mellarix.learn.data.model.LastSearch;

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

public class LastSearchRealmProxy extends LastSearch implements RealmObjectProxy {

    /**
     * These indices are assigned only by validateTable, so it must run before any getter or
     * setter; until then each index is 0 and every accessor would read column 0.
     */
    private static long INDEX_UID;
    private static long INDEX_TITLE;
    private static long INDEX_LASTDATE;
    /**
     * Stays null until validateTable has run, so getColumnIndices returns null before that.
     */
    private static Map<String, Long> columnIndices;
    private static final List<String> FIELD_NAMES;
    static {
        // The names match the column names that initTable creates, and validateTable looks each
        // one up by name.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("uid");
        fieldNames.add("title");
        fieldNames.add("lastDate");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    @Override
    public String getUid() {
        // Each accessor checks the Realm first, then reads or writes the row through the static
        // index for its column.
        realm.checkIfValid();
        return row.getString(INDEX_UID);
    }

    @Override
    public void setUid(String value) {
        realm.checkIfValid();
        row.setString(INDEX_UID, value);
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
    public String getLastDate() {
        realm.checkIfValid();
        return row.getString(INDEX_LASTDATE);
    }

    @Override
    public void setLastDate(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LASTDATE, value);
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // Creates three String columns, with uid indexed and set as primary key. An existing table
        // is returned unchecked; validateTable does the checking.
        if (!transaction.hasTable("class_LastSearch")) {
            Table table = transaction.getTable("class_LastSearch");
            table.addColumn(ColumnType.STRING, "uid");
            table.addColumn(ColumnType.STRING, "title");
            table.addColumn(ColumnType.STRING, "lastDate");
            table.addSearchIndex(table.getColumnIndex("uid"));
            // The primary key is set after the search index; validateTable rejects a uid column
            // that lacks either one.
            table.setPrimaryKey("uid");
            return table;
        }
        return transaction.getTable("class_LastSearch");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_LastSearch")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The LastSearch class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_LastSearch");
        // The count must be exactly 3, so an extra column fails just as a missing one does.
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
        }

        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Types are keyed by column name, so the checks below do not depend on the order of the
        // columns.
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // getColumnIndex returns -1 for a name the table lacks, which is treated as a schema
            // mismatch.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type LastSearch");
            }
            columnIndices.put(fieldName, index);
        }
        INDEX_UID = table.getColumnIndex("uid");
        INDEX_TITLE = table.getColumnIndex("title");
        INDEX_LASTDATE = table.getColumnIndex("lastDate");

        if (!columnTypes.containsKey("uid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'uid'");
        }
        if (columnTypes.get("uid") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'uid'");
        }
        // The primary key must be the uid column itself, not just any String column.
        if (table.getPrimaryKey() != table.getColumnIndex("uid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'uid'");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("uid"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'uid'");
        }
        if (!columnTypes.containsKey("title")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'title'");
        }
        if (columnTypes.get("title") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'title'");
        }
        if (!columnTypes.containsKey("lastDate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lastDate'");
        }
        if (columnTypes.get("lastDate") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'lastDate'");
        }
    }

    public static String getTableName() {
        return "class_LastSearch";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * With update true and a uid that is present in the JSON, an existing row is looked up by that
     * uid; for example, if uid "3" is stored at row 5, the result is a proxy on row 5 and only the
     * keys given in the JSON overwrite its fields. Otherwise a new row is created.
     */
    public static LastSearch createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        LastSearch obj = null;
        if (update) {
            Table table = realm.getTable(LastSearch.class);
            long pkColumnIndex = table.getPrimaryKey();
            // JSONObject.isNull is also true for an absent key, so JSON without a uid skips the
            // lookup and falls through to creating a new row.
            if (!json.isNull("uid")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("uid"));
                if (rowIndex != -1) {
                    obj = new LastSearchRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            // The row is created without a key value; uid is written from the JSON just below, or
            // left as its default when the key is absent or null.
            obj = realm.createObject(LastSearch.class);
        }
        if (!json.isNull("uid")) {
            obj.setUid(json.getString("uid"));
        }
        if (!json.isNull("title")) {
            obj.setTitle(json.getString("title"));
        }
        if (!json.isNull("lastDate")) {
            obj.setLastDate(json.getString("lastDate"));
        }
        return obj;
    }

    /**
     * Always creates a new row, even when a row with the same uid exists. Unknown keys and JSON
     * nulls are consumed by skipValue, so those fields keep their defaults.
     */
    public static LastSearch createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        LastSearch obj = realm.createObject(LastSearch.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("uid") && reader.peek() != JsonToken.NULL) {
                obj.setUid(reader.nextString());
            } else if (name.equals("title") && reader.peek() != JsonToken.NULL) {
                obj.setTitle(reader.nextString());
            } else if (name.equals("lastDate") && reader.peek() != JsonToken.NULL) {
                obj.setLastDate(reader.nextString());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already managed by a Realm at the same path is returned unchanged. With update, a
     * null uid throws; a uid that is found leads to update on that row, and one that is not found
     * falls back to copy.
     */
    public static LastSearch copyOrUpdate(Realm realm, LastSearch object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        LastSearch realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(LastSearch.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (object.getUid() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getUid());
            if (rowIndex != -1) {
                realmObject = new LastSearchRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The cache maps the source object to the managed proxy that stands for it.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row has this uid, so the object is copied into a new row instead.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static LastSearch copy(Realm realm, LastSearch newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // The row is created with uid as its primary key value, and the source object is recorded
        // in the cache before its fields are written.
        LastSearch realmObject = realm.createObject(LastSearch.class, newObject.getUid());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Null values are stored as "", so a copied object never leaves null in these columns.
        realmObject.setUid(newObject.getUid() != null ? newObject.getUid() : "");
        realmObject.setTitle(newObject.getTitle() != null ? newObject.getTitle() : "");
        realmObject.setLastDate(newObject.getLastDate() != null ? newObject.getLastDate() : "");
        return realmObject;
    }

    /**
     * uid is not written because the row was found by it. A null title or lastDate on the source
     * overwrites the stored value with "".
     */
    static LastSearch update(Realm realm, LastSearch realmObject, LastSearch newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setTitle(newObject.getTitle() != null ? newObject.getTitle() : "");
        realmObject.setLastDate(newObject.getLastDate() != null ? newObject.getLastDate() : "");
        return realmObject;
    }

    @Override
    public String toString() {
        // Example output: LastSearch = [{uid:3},{title:safety},{lastDate:2015-06-01 10:00:00}].
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("LastSearch = [");
        stringBuilder.append("{uid:");
        stringBuilder.append(getUid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(getTitle());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastDate:");
        stringBuilder.append(getLastDate());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash uses the same three parts that equals compares (Realm path, table name and row
        // index), so equal proxies hash alike.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long index is folded into an int by XOR of its high and low halves; row 5
        // contributes 5 because the high half is 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only LastSearchRealmProxy instances can match, so a plain LastSearch is never equal to a
        // proxy.
        if (o == null || getClass() != o.getClass()) return false;

        LastSearchRealmProxy aLastSearch = (LastSearchRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aLastSearch.realm.getPath();
        // The paths are compared so that a null path matches only another null path.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aLastSearch.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Identical path and table still differ when the row indexes differ.
        if (row.getIndex() != aLastSearch.row.getIndex()) return false;

        return true;
    }

}
