/*
 * Stores Author data in the "class_Author" table: each overridden accessor reads or writes a bound
 * row through cached static column indices. The static methods create or verify that table, build
 * objects from a JSONObject or a JsonReader, and bring unmanaged Author objects in by copying or
 * updating by uid. validateTable is the only code that fills the index fields, so it has to run
 * before any accessor is used.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.mellarix.learn.data.model.Author;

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
 * The realm and row fields it relies on are assigned by the factories below or come from
 * realm.createObject; the getters and setters never touch Java fields.
 */
public class AuthorRealmProxy extends Author implements RealmObjectProxy {

    /**
     * Column positions shared by every instance; they stay 0 until validateTable assigns them.
     */
    private static long INDEX_FIRSTNAME;
    private static long INDEX_LASTNAME;
    private static long INDEX_PICTUREURL;
    private static long INDEX_UID;
    /**
     * Field-name to column-index map built by validateTable; getColumnIndices returns null before
     * that has run.
     */
    private static Map<String, Long> columnIndices;
    /**
     * Persisted field names in a fixed order, wrapped unmodifiable so getFieldNames can hand out
     * the same list each time.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("firstname");
        fieldNames.add("lastname");
        fieldNames.add("pictureURL");
        fieldNames.add("uid");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    @Override
    public String getFirstname() {
        // Every accessor first checks that the realm is still usable, then reads or writes the
        // column at its cached index on the bound row.
        realm.checkIfValid();
        return row.getString(INDEX_FIRSTNAME);
    }

    @Override
    public void setFirstname(String value) {
        realm.checkIfValid();
        row.setString(INDEX_FIRSTNAME, value);
    }

    @Override
    public String getLastname() {
        realm.checkIfValid();
        return row.getString(INDEX_LASTNAME);
    }

    @Override
    public void setLastname(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LASTNAME, value);
    }

    @Override
    public String getPictureURL() {
        realm.checkIfValid();
        return row.getString(INDEX_PICTUREURL);
    }

    @Override
    public void setPictureURL(String value) {
        realm.checkIfValid();
        row.setString(INDEX_PICTUREURL, value);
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

    /**
     * Only an absent table is created, with four string columns, a search index on uid and uid as
     * primary key. An existing table is returned without any check on its shape; validateTable
     * does that.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Author")) {
            Table table = transaction.getTable("class_Author");
            table.addColumn(ColumnType.STRING, "firstname");
            table.addColumn(ColumnType.STRING, "lastname");
            table.addColumn(ColumnType.STRING, "pictureURL");
            table.addColumn(ColumnType.STRING, "uid");
            table.addSearchIndex(table.getColumnIndex("uid"));
            table.setPrimaryKey("uid");
            return table;
        }
        return transaction.getTable("class_Author");
    }

    /**
     * Checks the stored table against the expected shape and throws RealmMigrationNeededException
     * at the first mismatch. As a side effect it caches the column positions in the static fields.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Author")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Author class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Author");
        // The count must be exact, so an extra column fails as well as a missing one; for example,
        // five columns give "expected 4 but was 5".
        if (table.getColumnCount() != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + table.getColumnCount());
        }

        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Maps the name of each of columns 0 to 3 to its type; the count check above guarantees
        // these four columns exist.
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // getColumnIndex returns -1 for a name that is not in the table, which is reported as
            // a migration error.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type Author");
            }
            columnIndices.put(fieldName, index);
        }
        // The indices are assigned before the type checks, so a later type failure still leaves
        // the statics updated.
        INDEX_FIRSTNAME = table.getColumnIndex("firstname");
        INDEX_LASTNAME = table.getColumnIndex("lastname");
        INDEX_PICTUREURL = table.getColumnIndex("pictureURL");
        INDEX_UID = table.getColumnIndex("uid");

        // Fields are checked in declaration order, so the error names the first bad field found.
        if (!columnTypes.containsKey("firstname")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'firstname'");
        }
        if (columnTypes.get("firstname") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'firstname'");
        }
        if (!columnTypes.containsKey("lastname")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lastname'");
        }
        if (columnTypes.get("lastname") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'lastname'");
        }
        if (!columnTypes.containsKey("pictureURL")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'pictureURL'");
        }
        if (columnTypes.get("pictureURL") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'pictureURL'");
        }
        if (!columnTypes.containsKey("uid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'uid'");
        }
        if (columnTypes.get("uid") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'uid'");
        }
        // uid must be both the primary key and indexed, matching what initTable sets up.
        if (table.getPrimaryKey() != table.getColumnIndex("uid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'uid'");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("uid"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'uid'");
        }
    }

    public static String getTableName() {
        return "class_Author";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * When update is true and the JSON has a non-null uid, an existing row with that uid is
     * reused; otherwise a new object is created. Only keys that are present and non-null are then
     * written, so on an update any absent keys keep their stored values.
     */
    public static Author createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        Author obj = null;
        if (update) {
            Table table = realm.getTable(Author.class);
            long pkColumnIndex = table.getPrimaryKey();
            // JSONObject.isNull is also true for a missing key, so a missing or null uid skips the
            // lookup and falls through to creating a new object.
            if (!json.isNull("uid")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("uid"));
                if (rowIndex != -1) {
                    obj = new AuthorRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            obj = realm.createObject(Author.class);
        }
        if (!json.isNull("firstname")) {
            obj.setFirstname(json.getString("firstname"));
        }
        if (!json.isNull("lastname")) {
            obj.setLastname(json.getString("lastname"));
        }
        if (!json.isNull("pictureURL")) {
            obj.setPictureURL(json.getString("pictureURL"));
        }
        // uid is written last; on an update it rewrites the value the row was just found by.
        if (!json.isNull("uid")) {
            obj.setUid(json.getString("uid"));
        }
        return obj;
    }

    /**
     * Always creates a new object and never looks up an existing uid. Keys are accepted in any
     * order. Unknown keys, and known keys whose value is JSON null, are consumed by skipValue,
     * leaving those fields untouched.
     */
    public static Author createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        Author obj = realm.createObject(Author.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("firstname") && reader.peek() != JsonToken.NULL) {
                obj.setFirstname(reader.nextString());
            } else if (name.equals("lastname") && reader.peek() != JsonToken.NULL) {
                obj.setLastname(reader.nextString());
            } else if (name.equals("pictureURL") && reader.peek() != JsonToken.NULL) {
                obj.setPictureURL(reader.nextString());
            } else if (name.equals("uid") && reader.peek() != JsonToken.NULL) {
                obj.setUid(reader.nextString());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already managed by a realm with the same path is returned as is. With update, a
     * uid found in the table leads to update; otherwise copy creates a new row. cache maps each
     * source object to its managed proxy.
     */
    public static Author copyOrUpdate(Realm realm, Author object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        Author realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Author.class);
            long pkColumnIndex = table.getPrimaryKey();
            // The null check only applies when updating; with update false, a null uid goes
            // straight to copy.
            if (object.getUid() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getUid());
            if (rowIndex != -1) {
                realmObject = new AuthorRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row has this uid, so the object is inserted as a new copy instead.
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
     * The row is created with its primary key given up front and registered in cache before its
     * fields are filled. Null fields are stored as empty strings, so a null lastname is saved as
     * "".
     */
    public static Author copy(Realm realm, Author newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        Author realmObject = realm.createObject(Author.class, newObject.getUid());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setFirstname(newObject.getFirstname() != null ? newObject.getFirstname() : "");
        realmObject.setLastname(newObject.getLastname() != null ? newObject.getLastname() : "");
        realmObject.setPictureURL(newObject.getPictureURL() != null ? newObject.getPictureURL() : "");
        realmObject.setUid(newObject.getUid() != null ? newObject.getUid() : "");
        return realmObject;
    }

    /**
     * Overwrites only the non-key fields, turning null into ""; uid is left alone because the row
     * was found by it.
     */
    static Author update(Realm realm, Author realmObject, Author newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setFirstname(newObject.getFirstname() != null ? newObject.getFirstname() : "");
        realmObject.setLastname(newObject.getLastname() != null ? newObject.getLastname() : "");
        realmObject.setPictureURL(newObject.getPictureURL() != null ? newObject.getPictureURL() : "");
        return realmObject;
    }

    @Override
    public String toString() {
        // An object that fails isValid prints a placeholder instead of reading its row.
        if (!isValid()) {
            return "Invalid object";
        }
        // The result looks like Author = [{firstname:x},{lastname:y},{pictureURL:null},{uid:z}],
        // with each getter's value printed as is.
        StringBuilder stringBuilder = new StringBuilder("Author = [");
        stringBuilder.append("{firstname:");
        stringBuilder.append(getFirstname());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastname:");
        stringBuilder.append(getLastname());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pictureURL:");
        stringBuilder.append(getPictureURL());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uid:");
        stringBuilder.append(getUid());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines the realm path, table name and row index with the 17/31 scheme, so two proxies
        // on the same row hash equal. The long row index is folded to an int by XOR-ing its high
        // and low 32 bits.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two proxies are equal only if they share the same class, realm path, table name and row
        // index; field values are never compared.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AuthorRealmProxy aAuthor = (AuthorRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aAuthor.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aAuthor.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aAuthor.row.getIndex()) return false;

        return true;
    }

}
