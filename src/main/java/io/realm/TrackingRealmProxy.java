/*
 * Backs the Tracking model with a row in the native "class_Tracking" table, so every property read
 * or write goes straight to that row instead of to Java fields. initTable creates the eight-column
 * table with uid as primary key when it is absent. validateTable checks an existing table against
 * that schema and fills the static column indices that every accessor uses, so it has to run
 * before any getter or setter. The static factories build or refresh rows from a JSONObject, a
 * streaming JsonReader or a plain Tracking object, and copyOrUpdate chooses between update and
 * copy by looking up uid. equals and hashCode identify a proxy by Realm path, table name and row
 * index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.mellarix.learn.data.model.Tracking;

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

public class TrackingRealmProxy extends Tracking
    implements RealmObjectProxy {

    /**
     * Maps each field name to its column position; it stays null until validateTable runs and is
     * replaced on each call.
     */
    private static Map<String, Long> columnIndices;
    /**
     * Column positions read by the accessors below; they hold 0 until validateTable assigns them
     * from the table's actual layout, so they cannot be assumed to match the FIELD_NAMES order.
     */
    private static long INDEX_COMPLETIONTIME;
    private static long INDEX_FIRSTLAUNCHTIME;
    private static long INDEX_LEARNINGOBJECTID;
    private static long INDEX_PROGRESSION;
    private static long INDEX_REGISTRATIONGUID;
    private static long INDEX_SESSIONTIMESPENT;
    private static long INDEX_TOTALTIMESPENT;
    private static long INDEX_UID;
    /**
     * Same names and order as the columns initTable adds; validateTable walks this list to require
     * that each name exists.
     */
    private static final List<String> FIELD_NAMES;

    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("completionTime");
        fieldNames.add("firstLaunchTime");
        fieldNames.add("learningObjectID");
        fieldNames.add("progression");
        fieldNames.add("registrationGuid");
        fieldNames.add("sessionTimeSpent");
        fieldNames.add("totalTimeSpent");
        fieldNames.add("uid");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Each accessor calls checkIfValid before touching the row, so a Realm that fails its check
     * throws before any column is read or written.
     */
    @Override
    public String getCompletionTime() {
        realm.checkIfValid();
        return row.getString(INDEX_COMPLETIONTIME);
    }

    @Override
    public void setCompletionTime(String value) {
        realm.checkIfValid();
        row.setString(INDEX_COMPLETIONTIME, value);
    }

    @Override
    public String getFirstLaunchTime() {
        realm.checkIfValid();
        return row.getString(INDEX_FIRSTLAUNCHTIME);
    }

    @Override
    public void setFirstLaunchTime(String value) {
        realm.checkIfValid();
        row.setString(INDEX_FIRSTLAUNCHTIME, value);
    }

    @Override
    public String getLearningObjectID() {
        realm.checkIfValid();
        return row.getString(INDEX_LEARNINGOBJECTID);
    }

    @Override
    public void setLearningObjectID(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LEARNINGOBJECTID, value);
    }

    /**
     * The column stores a long and the cast keeps only the low 32 bits; a stored 4294967297 (2^32
     * + 1) comes back as 1.
     */
    @Override
    public int getProgression() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_PROGRESSION);
    }

    /**
     * The int is widened to long for the INTEGER column, so every int value round-trips unchanged
     * through the getter.
     */
    @Override
    public void setProgression(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_PROGRESSION, value);
    }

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

    @Override
    public int getSessionTimeSpent() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_SESSIONTIMESPENT);
    }

    @Override
    public void setSessionTimeSpent(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_SESSIONTIMESPENT, value);
    }

    @Override
    public int getTotalTimeSpent() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_TOTALTIMESPENT);
    }

    @Override
    public void setTotalTimeSpent(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_TOTALTIMESPENT, value);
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

    /**
     * Creates the table only when hasTable reports it missing; an existing table is returned as
     * is, with no schema check.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Tracking")) {
            // On a new table the columns get positions 0 to 7 in the order added here, matching
            // FIELD_NAMES.
            Table table = transaction.getTable("class_Tracking");
            table.addColumn(ColumnType.STRING, "completionTime");
            table.addColumn(ColumnType.STRING, "firstLaunchTime");
            table.addColumn(ColumnType.STRING, "learningObjectID");
            table.addColumn(ColumnType.INTEGER, "progression");
            table.addColumn(ColumnType.STRING, "registrationGuid");
            table.addColumn(ColumnType.INTEGER, "sessionTimeSpent");
            table.addColumn(ColumnType.INTEGER, "totalTimeSpent");
            table.addColumn(ColumnType.INTEGER, "uid");
            // Makes uid the primary key, which is what findFirstLong in copyOrUpdate and
            // createOrUpdateUsingJsonObject searches through getPrimaryKey.
            table.setPrimaryKey("uid");
            return table;
        }
        return transaction.getTable("class_Tracking");
    }

    /**
     * Throws RealmMigrationNeededException on the first mismatch: missing table, wrong column
     * count, missing name, wrong type or wrong primary key.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Tracking")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Tracking class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Tracking");
        // The count must be exactly 8, so a table holding all expected columns plus one extra
        // still fails.
        if (table.getColumnCount() != 8) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 8 but was " + table.getColumnCount());
        }
        // Records name to type for the first eight columns; the count check above guarantees there
        // are exactly eight.
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 8; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The index map and the INDEX_ fields are filled before the type checks below, so a later
        // type or primary-key failure leaves them already updated.
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // getColumnIndex returns -1 for a name the table does not have.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type Tracking");
            }
            columnIndices.put(fieldName, index);
        }
        INDEX_COMPLETIONTIME = table.getColumnIndex("completionTime");
        INDEX_FIRSTLAUNCHTIME = table.getColumnIndex("firstLaunchTime");
        INDEX_LEARNINGOBJECTID = table.getColumnIndex("learningObjectID");
        INDEX_PROGRESSION = table.getColumnIndex("progression");
        INDEX_REGISTRATIONGUID = table.getColumnIndex("registrationGuid");
        INDEX_SESSIONTIMESPENT = table.getColumnIndex("sessionTimeSpent");
        INDEX_TOTALTIMESPENT = table.getColumnIndex("totalTimeSpent");
        INDEX_UID = table.getColumnIndex("uid");

        // String properties must be STRING columns and int properties INTEGER columns; the
        // messages name the Java type the field expects.
        if (!columnTypes.containsKey("completionTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'completionTime'");
        } else if (columnTypes.get("completionTime") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'completionTime'");
        }
        if (!columnTypes.containsKey("firstLaunchTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'firstLaunchTime'");
        } else if (columnTypes.get("firstLaunchTime") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'firstLaunchTime'");
        }
        if (!columnTypes.containsKey("learningObjectID")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'learningObjectID'");
        } else if (columnTypes.get("learningObjectID") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'learningObjectID'");
        }
        if (!columnTypes.containsKey("progression")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'progression'");
        } else if (columnTypes.get("progression") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'progression'");
        }
        if (!columnTypes.containsKey("registrationGuid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'registrationGuid'");
        } else if (columnTypes.get("registrationGuid") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'registrationGuid'");
        }
        if (!columnTypes.containsKey("sessionTimeSpent")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sessionTimeSpent'");
        } else if (columnTypes.get("sessionTimeSpent") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'sessionTimeSpent'");
        }
        if (!columnTypes.containsKey("totalTimeSpent")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'totalTimeSpent'");
        } else if (columnTypes.get("totalTimeSpent") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'totalTimeSpent'");
        }
        if (!columnTypes.containsKey("uid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'uid'");
        } else if (columnTypes.get("uid") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'uid'");
        }
        // The primary key must be the uid column itself; a key on any other column fails even when
        // all types match.
        if(table.getPrimaryKey() != table.getColumnIndex("uid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'uid'");
        }
    }

    public static String getTableName() {
        return "class_Tracking";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Returns null if validateTable has not run yet.
     */
    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * With update true and a non-null uid, an existing row with that key is wrapped and then
     * overwritten field by field; otherwise a new row is created.
     */
    public static Tracking createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        Tracking obj = null;
        if (update) {
            Table table = realm.getTable(Tracking.class);
            long pkColumnIndex = table.getPrimaryKey();
            // org.json's isNull is true both for an explicit null and for an absent key, so a
            // missing uid skips the lookup.
            if (!json.isNull("uid")) {
                // Returns -1 when no row holds this key, which leaves obj null and falls through
                // to createObject.
                long rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("uid"));
                if (rowIndex != -1) {
                    obj = new TrackingRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            // Reached when update is false, uid is null or absent, or no row matched.
            obj = realm.createObject(Tracking.class);
        }
        // Only non-null keys are written, so in the update path absent keys keep the stored
        // values; e.g. {"uid":5,"progression":40} against an existing uid 5 changes only
        // progression and rewrites uid with 5.
        if (!json.isNull("completionTime")) {
            obj.setCompletionTime(json.getString("completionTime"));
        }
        if (!json.isNull("firstLaunchTime")) {
            obj.setFirstLaunchTime(json.getString("firstLaunchTime"));
        }
        if (!json.isNull("learningObjectID")) {
            obj.setLearningObjectID(json.getString("learningObjectID"));
        }
        if (!json.isNull("progression")) {
            obj.setProgression(json.getInt("progression"));
        }
        if (!json.isNull("registrationGuid")) {
            obj.setRegistrationGuid(json.getString("registrationGuid"));
        }
        if (!json.isNull("sessionTimeSpent")) {
            obj.setSessionTimeSpent(json.getInt("sessionTimeSpent"));
        }
        if (!json.isNull("totalTimeSpent")) {
            obj.setTotalTimeSpent(json.getInt("totalTimeSpent"));
        }
        if (!json.isNull("uid")) {
            obj.setUid(json.getInt("uid"));
        }
        return obj;
    }

    /**
     * Always creates a new row and does no primary-key lookup, so the update flag has no
     * counterpart here; the reader must be positioned at the start of a JSON object.
     */
    public static Tracking createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        Tracking obj = realm.createObject(Tracking.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A null value fails the peek test and falls to skipValue, which consumes it and
            // leaves the field at its default.
            if (name.equals("completionTime") && reader.peek() != JsonToken.NULL) {
                obj.setCompletionTime(reader.nextString());
            } else if (name.equals("firstLaunchTime") && reader.peek() != JsonToken.NULL) {
                obj.setFirstLaunchTime(reader.nextString());
            } else if (name.equals("learningObjectID") && reader.peek() != JsonToken.NULL) {
                obj.setLearningObjectID(reader.nextString());
            } else if (name.equals("progression") && reader.peek() != JsonToken.NULL) {
                obj.setProgression(reader.nextInt());
            } else if (name.equals("registrationGuid") && reader.peek() != JsonToken.NULL) {
                obj.setRegistrationGuid(reader.nextString());
            } else if (name.equals("sessionTimeSpent") && reader.peek() != JsonToken.NULL) {
                obj.setSessionTimeSpent(reader.nextInt());
            } else if (name.equals("totalTimeSpent") && reader.peek() != JsonToken.NULL) {
                obj.setTotalTimeSpent(reader.nextInt());
            } else if (name.equals("uid") && reader.peek() != JsonToken.NULL) {
                obj.setUid(reader.nextInt());
            } else {
                // Also consumes values for unknown names, keeping the reader in step for the next
                // nextName call.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already attached to a Realm with the same path is returned unchanged; everything
     * else is copied into this Realm, or merged into the row that has the same uid when update is
     * true.
     */
    public static Tracking copyOrUpdate(Realm realm, Tracking object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        Tracking realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Tracking.class);
            long pkColumnIndex = table.getPrimaryKey();
            // Looks up the row whose primary key equals the source's uid.
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getUid());
            if (rowIndex != -1) {
                realmObject = new TrackingRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The cache maps the source object to the managed proxy that now represents it.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row has this uid, so the object is inserted through copy instead.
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
     * Creates the row with uid as its primary-key value, then writes every field; null strings
     * become "", so a null completionTime is stored as an empty string.
     */
    public static Tracking copy(Realm realm, Tracking newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        Tracking realmObject = realm.createObject(Tracking.class, newObject.getUid());
        // The mapping is recorded before the fields are set, so the cache already holds the new
        // proxy while the copy is in progress.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setCompletionTime(newObject.getCompletionTime() != null ? newObject.getCompletionTime() : "");
        realmObject.setFirstLaunchTime(newObject.getFirstLaunchTime() != null ? newObject.getFirstLaunchTime() : "");
        realmObject.setLearningObjectID(newObject.getLearningObjectID() != null ? newObject.getLearningObjectID() : "");
        realmObject.setProgression(newObject.getProgression());
        realmObject.setRegistrationGuid(newObject.getRegistrationGuid() != null ? newObject.getRegistrationGuid() : "");
        realmObject.setSessionTimeSpent(newObject.getSessionTimeSpent());
        realmObject.setTotalTimeSpent(newObject.getTotalTimeSpent());
        realmObject.setUid(newObject.getUid());
        return realmObject;
    }

    /**
     * Overwrites every field except uid on an existing row; uid is left alone because the row was
     * found by that same value. Null strings are stored as "" as in copy.
     */
    static Tracking update(Realm realm, Tracking realmObject, Tracking newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setCompletionTime(newObject.getCompletionTime() != null ? newObject.getCompletionTime() : "");
        realmObject.setFirstLaunchTime(newObject.getFirstLaunchTime() != null ? newObject.getFirstLaunchTime() : "");
        realmObject.setLearningObjectID(newObject.getLearningObjectID() != null ? newObject.getLearningObjectID() : "");
        realmObject.setProgression(newObject.getProgression());
        realmObject.setRegistrationGuid(newObject.getRegistrationGuid() != null ? newObject.getRegistrationGuid() : "");
        realmObject.setSessionTimeSpent(newObject.getSessionTimeSpent());
        realmObject.setTotalTimeSpent(newObject.getTotalTimeSpent());
        return realmObject;
    }

    @Override
    public String toString() {
        // Returns a fixed text for an invalid object instead of calling getters that would run
        // checkIfValid on it.
        if (!isValid()) {
            return "Invalid object";
        }
        // Output looks like Tracking = [{completionTime:x},{firstLaunchTime:y},...,{uid:5}]; a
        // null string prints as null.
        StringBuilder stringBuilder = new StringBuilder("Tracking = [");
        stringBuilder.append("{completionTime:");
        stringBuilder.append(getCompletionTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firstLaunchTime:");
        stringBuilder.append(getFirstLaunchTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{learningObjectID:");
        stringBuilder.append(getLearningObjectID());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{progression:");
        stringBuilder.append(getProgression());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{registrationGuid:");
        stringBuilder.append(getRegistrationGuid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sessionTimeSpent:");
        stringBuilder.append(getSessionTimeSpent());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{totalTimeSpent:");
        stringBuilder.append(getTotalTimeSpent());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uid:");
        stringBuilder.append(getUid());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Derived only from Realm path, table name and row index, the same three values equals
     * compares, so two proxies on the same row hash alike whatever their field values.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Standard 17/31 accumulation; a null path or table name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high and low halves; index 5
        // contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and point at the same row of the same
     * table in a Realm with the same path; stored field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TrackingRealmProxy aTracking = (TrackingRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aTracking.realm.getPath();
        // Null-tolerant comparison: equal if both paths are null or both are equal strings.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aTracking.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aTracking.row.getIndex()) return false;

        return true;
    }

}
