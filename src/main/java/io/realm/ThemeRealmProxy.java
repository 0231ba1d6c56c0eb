package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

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
 * Proxy bound to one row of table "class_Theme". Theme has no primary key, so there is no lookup
 * by key: every create or copy adds a new row.
 */
public class ThemeRealmProxy extends Theme implements RealmObjectProxy {

    /**
     * Filled only by validateTable, so it must run before any getter or setter. Until then the
     * index is 0.
     */
    private static long INDEX_NAME;
    private static Map<String, Long> columnIndices;
    private static final List<String> FIELD_NAMES;
    static {
        // Same order as the columns added in initTable.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("name");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    @Override
    public String getName() {
        realm.checkIfValid();
        return row.getString(INDEX_NAME);
    }

    @Override
    public void setName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_NAME, value);
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // Creates the single String column. An existing table is returned unchecked;
        // validateTable does the checking.
        if (!transaction.hasTable("class_Theme")) {
            Table table = transaction.getTable("class_Theme");
            table.addColumn(ColumnType.STRING, "name");
            // No primary key.
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_Theme");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Theme")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Theme class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Theme");
        // The count must be exactly 1, so an extra column fails as well as a missing one.
        if (table.getColumnCount() != 1) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 1 but was " + table.getColumnCount());
        }

        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 1; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type Theme");
            }
            columnIndices.put(fieldName, index);
        }
        INDEX_NAME = table.getColumnIndex("name");

        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'name'");
        }
        if (columnTypes.get("name") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'name'");
        }
    }

    public static String getTableName() {
        return "class_Theme";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    public static Theme createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Without a primary key there is nothing to update: a new object is always created,
        // whatever update says.
        Theme obj = realm.createObject(Theme.class);
        // JSONObject.isNull is also true for an absent key, so a missing or null name leaves the
        // default.
        if (!json.isNull("name")) {
            obj.setName(json.getString("name"));
        }
        return obj;
    }

    public static Theme createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        Theme obj = realm.createObject(Theme.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("name") && reader.peek() != JsonToken.NULL) {
                obj.setName(reader.nextString());
            } else {
                // Consumes unknown keys and JSON nulls alike.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static Theme copyOrUpdate(Realm realm, Theme object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // An object already managed by a Realm with the same path is returned without copying.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        // No primary key to find an existing row by, so the object is always copied.
        return copy(realm, object, update, cache);
    }

    public static Theme copy(Realm realm, Theme newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        Theme realmObject = realm.createObject(Theme.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // A null name is stored as "".
        realmObject.setName(newObject.getName() != null ? newObject.getName() : "");
        return realmObject;
    }

    @Override
    public String toString() {
        // Example output: Theme = [{name:Safety}].
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Theme = [");
        stringBuilder.append("{name:");
        stringBuilder.append(getName());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Identity is the Realm path, table name and row index, not the name, so two proxies over
        // the same row hash equally.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XORing its high and low halves.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only ThemeRealmProxy instances can match, so a plain Theme is never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        ThemeRealmProxy aTheme = (ThemeRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aTheme.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aTheme.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aTheme.row.getIndex()) return false;

        return true;
    }

}
