/*
 * Backs the Discussion model with a row of the class_Discussion table. Each getter and setter
 * reads or writes a column of that row, using column indices that validateTable caches in static
 * fields, so validation must run before any accessor is used. initTable builds the table, creating
 * the Comment table first so the comments link has a target, and validateTable checks an existing
 * table against nine expected columns. The static factories fill a managed Discussion from a
 * JSONObject, a streaming JsonReader or an unmanaged Discussion, match existing rows by the uid
 * primary key when updating, and hand nested comments to CommentRealmProxy. equals and hashCode
 * identify an object by Realm path, table name and row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.mellarix.learn.data.model.Comment;
import com.mellarix.learn.data.model.Discussion;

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

public class DiscussionRealmProxy extends Discussion implements RealmObjectProxy {
    /**
     * Column positions in class_Discussion, filled by name in validateTable; until that runs they
     * hold 0.
     */
    private static long INDEX_CONTEXT;
    private static long INDEX_CONTEXTGUID;
    private static long INDEX_CONTRIBUTED;
    private static long INDEX_DATE;
    private static long INDEX_FOLLOWED;
    private static long INDEX_TITLE;
    private static long INDEX_UID;
    private static long INDEX_COMMENTS;
    private static long INDEX_PENDING;
    /**
     * Map from field name to column index, rebuilt on each validateTable call and null before the
     * first one.
     */
    private static Map<String, Long> columnIndices;

    @Override
    public String getContext() {
        // Each accessor first checks the owning Realm, then reads or writes this row at the column
        // index cached by validateTable.
        realm.checkIfValid();
        return row.getString(INDEX_CONTEXT);
    }

    @Override
    public void setContext(String value) {
        realm.checkIfValid();
        row.setString(INDEX_CONTEXT, value);
    }

    @Override
    public String getContextGuid() {
        realm.checkIfValid();
        return row.getString(INDEX_CONTEXTGUID);
    }

    @Override
    public void setContextGuid(String value) {
        realm.checkIfValid();
        row.setString(INDEX_CONTEXTGUID, value);
    }

    @Override
    public boolean getContributed() {
        realm.checkIfValid();
        return row.getBoolean(INDEX_CONTRIBUTED);
    }

    @Override
    public void setContributed(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_CONTRIBUTED, value);
    }

    @Override
    public String getDate() {
        realm.checkIfValid();
        return row.getString(INDEX_DATE);
    }

    @Override
    public void setDate(String value) {
        realm.checkIfValid();
        row.setString(INDEX_DATE, value);
    }

    @Override
    public boolean getFollowed() {
        realm.checkIfValid();
        return row.getBoolean(INDEX_FOLLOWED);
    }

    @Override
    public void setFollowed(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_FOLLOWED, value);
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
        // The column stores a long, and the cast keeps only the low 32 bits, so a stored value
        // outside the int range comes back changed.
        return (int) row.getLong(INDEX_UID);
    }

    @Override
    public void setUid(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_UID, value);
    }

    @Override
    public RealmList<Comment> getComments() {
        // Builds a new RealmList wrapper on every call, each over this row's link list for the
        // comments column.
        return new RealmList<Comment>(Comment.class, row.getLinkList(INDEX_COMMENTS), realm);
    }

    @Override
    public void setComments(RealmList<Comment> value) {
        LinkView links = row.getLinkList(INDEX_COMMENTS);
        // A null list returns before clearing, so the existing links stay as they are; any other
        // list replaces them all, in its order.
        if (value == null) {
            return;
        } else {
            links.clear();
        }
        for (RealmObject linkedObject : value) {
            // Only the target row index is stored, so each element must already have a row in the
            // Comment table.
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    public boolean isPending() {
        realm.checkIfValid();
        return row.getBoolean(INDEX_PENDING);
    }

    @Override
    public void setPending(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_PENDING, value);
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // An existing table is returned as is, without checking its columns; validateTable does
        // that check.
        if(!transaction.hasTable("class_Discussion")) {
            Table table = transaction.getTable("class_Discussion");
            table.addColumn(ColumnType.STRING, "context");
            table.addColumn(ColumnType.STRING, "contextGuid");
            table.addColumn(ColumnType.BOOLEAN, "contributed");
            table.addColumn(ColumnType.STRING, "date");
            table.addColumn(ColumnType.BOOLEAN, "followed");
            table.addColumn(ColumnType.STRING, "title");
            table.addColumn(ColumnType.INTEGER, "uid");
            // The Comment table must exist before the link column can point at it.
            if (!transaction.hasTable("class_Comment")) {
                CommentRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "comments", transaction.getTable("class_Comment"));
            table.addColumn(ColumnType.BOOLEAN, "pending");
            // uid becomes the primary key, which copyOrUpdate and the JSON update path search with
            // findFirstLong.
            table.setPrimaryKey("uid");
            return table;
        }
        return transaction.getTable("class_Discussion");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_Discussion")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Discussion class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Discussion");
        // Exactly nine columns are accepted, matching FIELD_NAMES, so an extra or missing column
        // fails here before any name check.
        if(table.getColumnCount() != 9) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 9 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Name-to-type map over columns 0 to 8, used below to check each field's type by name
        // rather than by position.
        for(long i = 0; i < 9; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for(String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if(index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type Discussion");
            }
            columnIndices.put(fieldName, index);
        }
        // Indices are looked up by name, so the columns may sit in any order in the table.
        INDEX_CONTEXT = table.getColumnIndex("context");
        INDEX_CONTEXTGUID = table.getColumnIndex("contextGuid");
        INDEX_CONTRIBUTED = table.getColumnIndex("contributed");
        INDEX_DATE = table.getColumnIndex("date");
        INDEX_FOLLOWED = table.getColumnIndex("followed");
        INDEX_TITLE = table.getColumnIndex("title");
        INDEX_UID = table.getColumnIndex("uid");
        INDEX_COMMENTS = table.getColumnIndex("comments");
        INDEX_PENDING = table.getColumnIndex("pending");

        if (!columnTypes.containsKey("context")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'context'");
        } else if (columnTypes.get("context") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'context'");
        }
        if (!columnTypes.containsKey("contextGuid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'contextGuid'");
        } else if (columnTypes.get("contextGuid") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'contextGuid'");
        }
        if (!columnTypes.containsKey("contributed")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'contributed'");
        } else if (columnTypes.get("contributed") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'contributed'");
        }
        if (!columnTypes.containsKey("date")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'date'");
        } else if (columnTypes.get("date") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'date'");
        }
        if (!columnTypes.containsKey("followed")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'followed'");
        } else if (columnTypes.get("followed") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'followed'");
        }
        if (!columnTypes.containsKey("title")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'title'");
        } else if (columnTypes.get("title") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'title'");
        }
        if (!columnTypes.containsKey("uid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'uid'");
        } else if (columnTypes.get("uid") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'uid'");
        }
        // uid must be the table's primary key, because update lookups search that column.
        if (table.getPrimaryKey() != table.getColumnIndex("uid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'uid'");
        }
        if (!columnTypes.containsKey("comments")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'comments'");
        } else if (columnTypes.get("comments") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Comment' for field 'comments'");
        } else if (!transaction.hasTable("class_Comment")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Comment' for field 'comments'");
        }
        Table table_3 = transaction.getTable("class_Comment");
        // The link target's schema must match the current Comment table, not only its name.
        if (!table.getLinkTarget(INDEX_COMMENTS).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'comments': '" + table.getLinkTarget(INDEX_COMMENTS).getName() + "' expected - was '" + table_3.getName() + "'");
        }
        if (!columnTypes.containsKey("pending")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'pending'");
        } else if (columnTypes.get("pending") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'pending'");
        }
    }

    public static String getTableName() {
        return "class_Discussion";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    public static Discussion createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // With update true and a non-null uid that matches a row, the existing row is wrapped and
        // overwritten; otherwise a new row is created.
        Discussion obj = null;
        if (update) {
            Table table = realm.getTable(Discussion.class);
            long pkColumnIndex = table.getPrimaryKey();
            // In org.json, isNull is true both for a missing key and for a JSON null, so absent
            // fields leave the current value unchanged throughout this method.
            if (!json.isNull("uid")) {
                long index = table.findFirstLong(pkColumnIndex, json.getLong("uid"));
                if (index != -1) {
                    obj = new DiscussionRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(index);
                }
            }
        }
        if (obj == null) {
            // Created without a primary key value; uid is then set from the JSON below if it is
            // present.
            obj = realm.createObject(Discussion.class);
        }
        if (!json.isNull("context")) {
            obj.setContext(json.getString("context"));
        }
        if (!json.isNull("contextGuid")) {
            obj.setContextGuid(json.getString("contextGuid"));
        }
        if (!json.isNull("contributed")) {
            obj.setContributed(json.getBoolean("contributed"));
        }
        if (!json.isNull("date")) {
            obj.setDate(json.getString("date"));
        }
        if (!json.isNull("followed")) {
            obj.setFollowed(json.getBoolean("followed"));
        }
        if (!json.isNull("title")) {
            obj.setTitle(json.getString("title"));
        }
        if (!json.isNull("uid")) {
            obj.setUid(json.getInt("uid"));
        }
        if (!json.isNull("comments")) {
            // The list is emptied first so the JSON array replaces it rather than extends it; for
            // example, a stored list of 3 and an array of 2 leave 2 links.
            obj.getComments().clear();
            JSONArray array = json.getJSONArray("comments");
            for (int i = 0; i < array.length(); i++) {
                // Each comment goes through CommentRealmProxy with the same update flag, then is
                // appended in array order.
                Comment item = CommentRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getComments().add(item);
            }
        }
        if (!json.isNull("pending")) {
            obj.setPending(json.getBoolean("pending"));
        }
        return obj;
    }

    public static Discussion createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Always inserts a new row; unlike the JSONObject path, it never looks up an existing uid.
        Discussion obj = realm.createObject(Discussion.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A field whose value is JSON null fails its test and falls through to skipValue,
            // which consumes the null and leaves the field at its default.
            if (name.equals("context") && reader.peek() != JsonToken.NULL) {
                obj.setContext(reader.nextString());
            } else if (name.equals("contextGuid") && reader.peek() != JsonToken.NULL) {
                obj.setContextGuid(reader.nextString());
            } else if (name.equals("contributed") && reader.peek() != JsonToken.NULL) {
                obj.setContributed(reader.nextBoolean());
            } else if (name.equals("date") && reader.peek() != JsonToken.NULL) {
                obj.setDate(reader.nextString());
            } else if (name.equals("followed") && reader.peek() != JsonToken.NULL) {
                obj.setFollowed(reader.nextBoolean());
            } else if (name.equals("title") && reader.peek() != JsonToken.NULL) {
                obj.setTitle(reader.nextString());
            } else if (name.equals("uid") && reader.peek() != JsonToken.NULL) {
                obj.setUid(reader.nextInt());
            } else if (name.equals("comments") && reader.peek() != JsonToken.NULL) {
                // Elements are read in order and appended; the new object starts with an empty
                // list, so nothing is cleared first.
                reader.beginArray();
                while (reader.hasNext()) {
                    Comment item = CommentRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getComments().add(item);
                }
                reader.endArray();
            } else if (name.equals("pending") && reader.peek() != JsonToken.NULL) {
                obj.setPending(reader.nextBoolean());
            } else {
                // An unknown name is skipped together with its whole value, so extra JSON keys are
                // ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static Discussion copyOrUpdate(Realm realm, Discussion object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // An object already managed by a Realm at the same path is returned unchanged; unmanaged
        // objects and objects from another path are copied in.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        } else {
            Discussion realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(Discussion.class);
                long pkColumnIndex = table.getPrimaryKey();
                // Example: an unmanaged Discussion with uid 42 and a stored row with uid 42 lead
                // to an update of that row; with no such row, canUpdate falls to false and a new
                // row is copied.
                long index = table.findFirstLong(pkColumnIndex, object.getUid());
                if (index != -1) {
                    realmObject = new DiscussionRealmProxy();
                    realmObject.realm = realm;
                    realmObject.row = table.getUncheckedRow(index);
                    // Cached before update so that nested references to the same source object
                    // resolve to this row.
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
    }

    public static Discussion copy(Realm realm, Discussion newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // Created with the uid as its primary key value, then cached at once so repeated
        // references to newObject in the comment graph map to this same row.
        Discussion realmObject = realm.createObject(Discussion.class, newObject.getUid());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Null strings are stored as empty strings, so a copied object never holds null in these
        // four text columns.
        realmObject.setContext(newObject.getContext() != null ? newObject.getContext() : "");
        realmObject.setContextGuid(newObject.getContextGuid() != null ? newObject.getContextGuid() : "");
        realmObject.setContributed(newObject.getContributed());
        realmObject.setDate(newObject.getDate() != null ? newObject.getDate() : "");
        realmObject.setFollowed(newObject.getFollowed());
        realmObject.setTitle(newObject.getTitle() != null ? newObject.getTitle() : "");
        realmObject.setUid(newObject.getUid());
        RealmList<Comment> commentsList = newObject.getComments();
        if (commentsList != null) {
            RealmList<Comment> commentsRealmList = realmObject.getComments();
            for (int i = 0; i < commentsList.size(); i++) {
                Comment commentsItem = commentsList.get(i);
                // A comment already copied in this call is reused from the cache rather than
                // copied again; the same Comment listed twice links the one row twice.
                Comment cachecomments = (Comment) cache.get(commentsItem);
                if (cachecomments != null) {
                    commentsRealmList.add(cachecomments);
                } else {
                    // The caller's update flag is passed through, so with false each uncached
                    // comment goes to CommentRealmProxy as a copy.
                    commentsRealmList.add(CommentRealmProxy.copyOrUpdate (realm, commentsList.get(i), update, cache));
                }
            }
        }
        realmObject.setPending(newObject.isPending());
        return realmObject;
    }

    /**
     * Overwrites every field of an existing managed row except uid, which already matches the
     * lookup.
     */
    static Discussion update(Realm realm, Discussion realmObject, Discussion newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setContext(newObject.getContext() != null ? newObject.getContext() : "");
        realmObject.setContextGuid(newObject.getContextGuid() != null ? newObject.getContextGuid() : "");
        realmObject.setContributed(newObject.getContributed());
        realmObject.setDate(newObject.getDate() != null ? newObject.getDate() : "");
        realmObject.setFollowed(newObject.getFollowed());
        realmObject.setTitle(newObject.getTitle() != null ? newObject.getTitle() : "");
        RealmList<Comment> commentsList = newObject.getComments();
        RealmList<Comment> commentsRealmList = realmObject.getComments();
        // The list is cleared even when the source list is null, so a null source list leaves the
        // row with no comments.
        commentsRealmList.clear();
        if (commentsList != null) {
            for (int i = 0; i < commentsList.size(); i++) {
                Comment commentsItem = commentsList.get(i);
                Comment cachecomments = (Comment) cache.get(commentsItem);
                if (cachecomments != null) {
                    commentsRealmList.add(cachecomments);
                } else {
                    // Passes true here, whereas copy passes the caller's flag.
                    commentsRealmList.add(CommentRealmProxy.copyOrUpdate(realm, commentsList.get(i), true, cache));
                }
            }
        }
        realmObject.setPending(newObject.isPending());
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object yields a fixed text instead of reading its columns.
        if (!isValid()) { return "Invalid object"; }
        StringBuilder stringBuilder = new StringBuilder("Discussion = [");
        stringBuilder.append("{context:");
        stringBuilder.append(getContext());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contextGuid:");
        stringBuilder.append(getContextGuid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contributed:");
        stringBuilder.append(getContributed());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{date:");
        stringBuilder.append(getDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{followed:");
        stringBuilder.append(getFollowed());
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
        stringBuilder.append("{comments:");
        // Only the size of comments is printed, for example RealmList<Comment>[3], not the comment
        // contents.
        stringBuilder.append("RealmList<Comment>[").append(getComments().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pending:");
        stringBuilder.append(isPending());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Identity comes from Realm path, table name and row index, not from field values, so two
        // proxies for the same row hash alike.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XOR of its two halves; an index of 5 contributes
        // 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A plain Discussion instance has a different class and never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        DiscussionRealmProxy aDiscussion = (DiscussionRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aDiscussion.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aDiscussion.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two objects with the same path and table but different rows are unequal even when every
        // field matches.
        if (row.getIndex() != aDiscussion.row.getIndex()) return false;

        return true;
    }

    /**
     * Column names in the order initTable adds them, exposed read-only through getFieldNames and
     * used by validateTable to fill columnIndices.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("context");
        fieldNames.add("contextGuid");
        fieldNames.add("contributed");
        fieldNames.add("date");
        fieldNames.add("followed");
        fieldNames.add("title");
        fieldNames.add("uid");
        fieldNames.add("comments");
        fieldNames.add("pending");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }
}
