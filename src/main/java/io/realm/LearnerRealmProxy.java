/*
 * Maps the Learner model onto the Realm table "class_Learner", which has seven String columns
 * keyed by login. initTable creates that schema, and validateTable checks an existing table and
 * fills the static column indexes that every getter and setter uses on the bound row, so
 * validation has to happen before any field access. JSON input comes in two ways: a JSONObject,
 * which can update an existing row found by login, or a streaming JsonReader, which always adds a
 * row. copyOrUpdate sends an object to copy (new row) or update (matched row) and records the
 * result in the caller's cache. Equality and hashing use the Realm path, table name and row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.mellarix.learn.data.model.Learner;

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
 * Each instance is a view over one table row, held in the inherited realm and row fields; a proxy
 * built here always has both set before any accessor runs.
 */
public class LearnerRealmProxy extends Learner implements RealmObjectProxy {

    /**
     * These indexes are filled only by validateTable, so it must run before any getter or setter.
     * Until then each index is 0.
     */
    private static long INDEX_LOGIN;
    private static long INDEX_FIRSTNAME;
    private static long INDEX_LASTNAME;
    private static long INDEX_EMAIL;
    private static long INDEX_PICTUREURL;
    private static long INDEX_BIGPICTUREURL;
    private static long INDEX_LASTACCESSDATE;
    /**
     * Null until validateTable first runs; each later run replaces it with a new map rather than
     * editing the old one.
     */
    private static Map<String, Long> columnIndices;
    /**
     * Shared and unmodifiable; validateTable walks it to look up and record each column index.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Same order as the columns added in initTable.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("login");
        fieldNames.add("firstname");
        fieldNames.add("lastname");
        fieldNames.add("email");
        fieldNames.add("pictureUrl");
        fieldNames.add("bigPictureUrl");
        fieldNames.add("lastAccessDate");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    @Override
    public String getLogin() {
        realm.checkIfValid();
        // Nothing is cached on the proxy; every call reads the row again, so the result always
        // reflects the row's current stored value.
        return row.getString(INDEX_LOGIN);
    }

    @Override
    public void setLogin(String value) {
        realm.checkIfValid();
        // This writes the primary key column; the login lookups in createOrUpdateUsingJsonObject
        // and copyOrUpdate match against this value.
        row.setString(INDEX_LOGIN, value);
    }

    @Override
    public String getFirstname() {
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
    public String getEmail() {
        realm.checkIfValid();
        return row.getString(INDEX_EMAIL);
    }

    @Override
    public void setEmail(String value) {
        realm.checkIfValid();
        row.setString(INDEX_EMAIL, value);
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
    public String getBigPictureUrl() {
        realm.checkIfValid();
        return row.getString(INDEX_BIGPICTUREURL);
    }

    @Override
    public void setBigPictureUrl(String value) {
        realm.checkIfValid();
        row.setString(INDEX_BIGPICTUREURL, value);
    }

    @Override
    public String getLastAccessDate() {
        realm.checkIfValid();
        return row.getString(INDEX_LASTACCESSDATE);
    }

    @Override
    public void setLastAccessDate(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LASTACCESSDATE, value);
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // Creates 7 String columns, with login indexed and set as primary key. An existing table
        // is returned unchecked; validateTable does the checking.
        if (!transaction.hasTable("class_Learner")) {
            // getTable is reached here only when hasTable reported no such table, and the calls
            // below fill the table it returns.
            Table table = transaction.getTable("class_Learner");
            table.addColumn(ColumnType.STRING, "login");
            table.addColumn(ColumnType.STRING, "firstname");
            table.addColumn(ColumnType.STRING, "lastname");
            table.addColumn(ColumnType.STRING, "email");
            table.addColumn(ColumnType.STRING, "pictureUrl");
            table.addColumn(ColumnType.STRING, "bigPictureUrl");
            table.addColumn(ColumnType.STRING, "lastAccessDate");
            // The column must exist before it can be indexed or made the key, so both steps come
            // after the addColumn calls.
            table.addSearchIndex(table.getColumnIndex("login"));
            table.setPrimaryKey("login");
            return table;
        }
        return transaction.getTable("class_Learner");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Learner")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Learner class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Learner");
        // The count must be exactly 7, so an extra column fails as well as a missing one.
        if (table.getColumnCount() != 7) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 7 but was " + table.getColumnCount());
        }

        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 7; i++) {
            // The column count was checked to be 7, so this covers every column of the table.
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // getColumnIndex returns -1 for an absent name, so a missing field fails here, before
            // any of the type checks below.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type Learner");
            }
            columnIndices.put(fieldName, index);
        }
        // These values match those just put in columnIndices; for example, if lastname is at
        // column 2, INDEX_LASTNAME becomes 2 and getLastname reads column 2. They are set before
        // the type checks, so a later failure still leaves them updated.
        INDEX_LOGIN = table.getColumnIndex("login");
        INDEX_FIRSTNAME = table.getColumnIndex("firstname");
        INDEX_LASTNAME = table.getColumnIndex("lastname");
        INDEX_EMAIL = table.getColumnIndex("email");
        INDEX_PICTUREURL = table.getColumnIndex("pictureUrl");
        INDEX_BIGPICTUREURL = table.getColumnIndex("bigPictureUrl");
        INDEX_LASTACCESSDATE = table.getColumnIndex("lastAccessDate");

        if (!columnTypes.containsKey("login")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'login'");
        }
        // The enum is compared by identity; the message gives the type the field must have.
        if (columnTypes.get("login") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'login'");
        }
        // Both the primary key and the search index on login must match what initTable creates.
        if (table.getPrimaryKey() != table.getColumnIndex("login")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'login'");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("login"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'login'");
        }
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
        if (!columnTypes.containsKey("email")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'email'");
        }
        if (columnTypes.get("email") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'email'");
        }
        if (!columnTypes.containsKey("pictureUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'pictureUrl'");
        }
        if (columnTypes.get("pictureUrl") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'pictureUrl'");
        }
        if (!columnTypes.containsKey("bigPictureUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'bigPictureUrl'");
        }
        if (columnTypes.get("bigPictureUrl") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'bigPictureUrl'");
        }
        if (!columnTypes.containsKey("lastAccessDate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lastAccessDate'");
        }
        if (columnTypes.get("lastAccessDate") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'lastAccessDate'");
        }
    }

    public static String getTableName() {
        // Same name as the literal used by initTable and validateTable.
        return "class_Learner";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String, Long> getColumnIndices() {
        // Returns the shared map itself, which is null before validateTable has run.
        return columnIndices;
    }

    public static Learner createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        Learner obj = null;
        // An existing row is reused only when update is set and a row with the same login is
        // found. Otherwise a new object is created.
        if (update) {
            Table table = realm.getTable(Learner.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("login")) {
                // findFirstString returns -1 when no row has this login. For example,
                // {"login":"u1"} with u1 stored at row 4 gives a proxy over row 4, whose fields
                // are then overwritten.
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("login"));
                if (rowIndex != -1) {
                    // The proxy is bound to the found row by hand, so no new row is added for a
                    // match.
                    obj = new LearnerRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            // createObject gets no key value here; login is written below only if the JSON carries
            // one.
            obj = realm.createObject(Learner.class);
        }
        // JSONObject.isNull is also true for an absent key, so missing or null fields leave the
        // current value unchanged.
        if (!json.isNull("login")) {
            // Android's JSONObject.getString turns non-string values into text, so {"login":42}
            // stores "42".
            obj.setLogin(json.getString("login"));
        }
        if (!json.isNull("firstname")) {
            obj.setFirstname(json.getString("firstname"));
        }
        if (!json.isNull("lastname")) {
            obj.setLastname(json.getString("lastname"));
        }
        if (!json.isNull("email")) {
            obj.setEmail(json.getString("email"));
        }
        if (!json.isNull("pictureUrl")) {
            obj.setPictureUrl(json.getString("pictureUrl"));
        }
        if (!json.isNull("bigPictureUrl")) {
            obj.setBigPictureUrl(json.getString("bigPictureUrl"));
        }
        if (!json.isNull("lastAccessDate")) {
            obj.setLastAccessDate(json.getString("lastAccessDate"));
        }
        return obj;
    }

    public static Learner createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // This always creates a new object and never looks up an existing login.
        Learner obj = realm.createObject(Learner.class);
        // The reader must be at the start of a JSON object; the loop reads name and value pairs
        // until the object ends.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("login") && reader.peek() != JsonToken.NULL) {
                // The peek guard means nextString never sees a null token; a number token is
                // returned as its text.
                obj.setLogin(reader.nextString());
            } else if (name.equals("firstname") && reader.peek() != JsonToken.NULL) {
                obj.setFirstname(reader.nextString());
            } else if (name.equals("lastname") && reader.peek() != JsonToken.NULL) {
                obj.setLastname(reader.nextString());
            } else if (name.equals("email") && reader.peek() != JsonToken.NULL) {
                obj.setEmail(reader.nextString());
            } else if (name.equals("pictureUrl") && reader.peek() != JsonToken.NULL) {
                obj.setPictureUrl(reader.nextString());
            } else if (name.equals("bigPictureUrl") && reader.peek() != JsonToken.NULL) {
                obj.setBigPictureUrl(reader.nextString());
            } else if (name.equals("lastAccessDate") && reader.peek() != JsonToken.NULL) {
                obj.setLastAccessDate(reader.nextString());
            } else {
                // Consumes unknown keys and JSON nulls alike, so those fields keep their defaults.
                reader.skipValue();
            }
        }
        // Consuming the closing brace leaves the reader just after this object, so the caller can
        // go on with the next value.
        reader.endObject();
        return obj;
    }

    /**
     * cache maps each passed-in object to the managed proxy that now stands for it. An object
     * managed by a Realm with a different path takes the copy or update path like an unmanaged
     * one.
     */
    public static Learner copyOrUpdate(Realm realm, Learner object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // An object already managed by a Realm with the same path is returned without copying.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        Learner realmObject = null;
        // Starts as the caller's flag and is cleared when no row matches, so the branch at the end
        // picks copy instead.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Learner.class);
            long pkColumnIndex = table.getPrimaryKey();
            // Updating needs a non-null login to find the row.
            if (object.getLogin() == null) {
                // This check only runs when update is set; with update false, a null login goes on
                // to copy.
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getLogin());
            if (rowIndex != -1) {
                realmObject = new LearnerRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The mapping is recorded before update writes any field.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row matches this login, so the object is inserted as a new one.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            // Reached both when update is false and when no row has this login.
            return copy(realm, object, update, cache);
        }
    }

    public static Learner copy(Realm realm, Learner newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // The row is created with login as its primary key value.
        Learner realmObject = realm.createObject(Learner.class, newObject.getLogin());
        // The cache entry is made before the field values are set.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Null fields are stored as "".
        realmObject.setLogin(newObject.getLogin() != null ? newObject.getLogin() : "");
        // For example, a newObject with login "u1" and firstname null gives a row with login "u1"
        // and firstname "". If login itself was null, the key passed to createObject is null and
        // the line above stores "".
        realmObject.setFirstname(newObject.getFirstname() != null ? newObject.getFirstname() : "");
        realmObject.setLastname(newObject.getLastname() != null ? newObject.getLastname() : "");
        realmObject.setEmail(newObject.getEmail() != null ? newObject.getEmail() : "");
        realmObject.setPictureUrl(newObject.getPictureUrl() != null ? newObject.getPictureUrl() : "");
        realmObject.setBigPictureUrl(newObject.getBigPictureUrl() != null ? newObject.getBigPictureUrl() : "");
        realmObject.setLastAccessDate(newObject.getLastAccessDate() != null ? newObject.getLastAccessDate() : "");
        return realmObject;
    }

    static Learner update(Realm realm, Learner realmObject, Learner newObject, Map<RealmObject, RealmObjectProxy> cache) {
        // login is left as is because the row was matched by it. Null fields overwrite stored
        // values with "".
        realmObject.setFirstname(newObject.getFirstname() != null ? newObject.getFirstname() : "");
        // Unlike the JSON import, which skips null fields, this overwrites them: a null email in
        // newObject turns the stored email into "".
        realmObject.setLastname(newObject.getLastname() != null ? newObject.getLastname() : "");
        realmObject.setEmail(newObject.getEmail() != null ? newObject.getEmail() : "");
        realmObject.setPictureUrl(newObject.getPictureUrl() != null ? newObject.getPictureUrl() : "");
        realmObject.setBigPictureUrl(newObject.getBigPictureUrl() != null ? newObject.getBigPictureUrl() : "");
        realmObject.setLastAccessDate(newObject.getLastAccessDate() != null ? newObject.getLastAccessDate() : "");
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object is reported without reading its row.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Learner = [");
        stringBuilder.append("{login:");
        // StringBuilder appends a null String as "null". A row with login "u1" and no other values
        // set by copy gives Learner = [{login:u1},{firstname:},...].
        stringBuilder.append(getLogin());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firstname:");
        stringBuilder.append(getFirstname());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastname:");
        stringBuilder.append(getLastname());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{email:");
        stringBuilder.append(getEmail());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pictureUrl:");
        stringBuilder.append(getPictureUrl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bigPictureUrl:");
        stringBuilder.append(getBigPictureUrl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastAccessDate:");
        stringBuilder.append(getLastAccessDate());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Identity is the Realm path, table name and row index, not field values, so two proxies
        // over the same row hash equally.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XORing its high and low halves.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        // For a row index below 2^32 the high half is zero, so index 5 adds exactly 5 in the last
        // step.
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only LearnerRealmProxy instances can match, so a plain Learner is never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        LearnerRealmProxy aLearner = (LearnerRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aLearner.realm.getPath();
        // A null-safe comparison: two null paths count as equal, while a null path and a non-null
        // one do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aLearner.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Proxies over the same row, table and file are equal even when they are different
        // instances. This uses the same three values as hashCode, so equal proxies hash alike.
        if (row.getIndex() != aLearner.row.getIndex()) return false;

        return true;
    }

}
