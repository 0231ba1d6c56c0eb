package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.mellarix.learn.data.model.Author;
import com.mellarix.learn.data.model.Comment;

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
 * Proxy bound to one row of table "class_Comment". Every accessor reads or writes that row through
 * the static column indices, so validateTable must have run before any instance is used.
 */
public class CommentRealmProxy extends Comment implements RealmObjectProxy {

    /**
     * Shared by all instances and assigned only in validateTable. Until then they hold 0.
     */
    private static long INDEX_UID;
    private static long INDEX_COMMENT;
    private static long INDEX_DATE;
    private static long INDEX_AUTHOR;
    private static Map<String, Long> columnIndices;
    private static final List<String> FIELD_NAMES;
    static {
        // Same order as the columns added in initTable.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("uid");
        fieldNames.add("comment");
        fieldNames.add("date");
        fieldNames.add("author");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    @Override
    public int getUid() {
        realm.checkIfValid();
        // The column is a 64-bit INTEGER; the cast keeps only the low 32 bits.
        return (int) row.getLong(INDEX_UID);
    }

    @Override
    public void setUid(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_UID, value);
    }

    @Override
    public String getComment() {
        realm.checkIfValid();
        return row.getString(INDEX_COMMENT);
    }

    @Override
    public void setComment(String value) {
        realm.checkIfValid();
        row.setString(INDEX_COMMENT, value);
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
    public Author getAuthor() {
        if (row.isNullLink(INDEX_AUTHOR)) {
            return null;
        }
        // getLink yields a row index in the Author table, which realm.get wraps in a proxy.
        return realm.get(Author.class, row.getLink(INDEX_AUTHOR));
    }

    @Override
    public void setAuthor(Author value) {
        if (value == null) {
            row.nullifyLink(INDEX_AUTHOR);
            return;
        }
        // Only the target's row index is stored, so value must already be a row in this Realm.
        row.setLink(INDEX_AUTHOR, value.row.getIndex());
    }

    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Comment")) {
            Table table = transaction.getTable("class_Comment");
            table.addColumn(ColumnType.INTEGER, "uid");
            table.addColumn(ColumnType.STRING, "comment");
            table.addColumn(ColumnType.STRING, "date");
            // The link column needs its target table, so the Author table is created first when
            // missing.
            if (!transaction.hasTable("class_Author")) {
                AuthorRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "author", transaction.getTable("class_Author"));
            table.setPrimaryKey("uid");
            return table;
        }
        // An existing table is returned as it is; validateTable checks it.
        return transaction.getTable("class_Comment");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Comment")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Comment class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Comment");
        // The count must be exactly 4, so an extra column fails as well as a missing one.
        if (table.getColumnCount() != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type Comment");
            }
            columnIndices.put(fieldName, index);
        }
        INDEX_UID = table.getColumnIndex("uid");
        INDEX_COMMENT = table.getColumnIndex("comment");
        INDEX_DATE = table.getColumnIndex("date");
        INDEX_AUTHOR = table.getColumnIndex("author");

        if (!columnTypes.containsKey("uid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'uid'");
        } else if (columnTypes.get("uid") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'uid'");
        }
        if (table.getPrimaryKey() != table.getColumnIndex("uid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'uid'");
        }
        if (!columnTypes.containsKey("comment")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'comment'");
        } else if (columnTypes.get("comment") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'comment'");
        }
        if (!columnTypes.containsKey("date")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'date'");
        } else if (columnTypes.get("date") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'date'");
        }
        if (!columnTypes.containsKey("author")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'author'");
        } else if (columnTypes.get("author") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Author' for field 'author'");
        }
        if (!transaction.hasTable("class_Author")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Author' for field 'author'");
        }
        Table table_3 = transaction.getTable("class_Author");
        // The link must point at a table whose schema equals the current Author table.
        if (!table.getLinkTarget(INDEX_AUTHOR).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'author': '" + table.getLinkTarget(INDEX_AUTHOR).getName() + "' expected - was '" + table_3.getName() + "'");
        }
    }

    public static String getTableName() {
        return "class_Comment";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    public static Comment createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        Comment obj = null;
        if (update) {
            // With update, an existing row whose uid matches is reused. If there is no match, or
            // uid is null or absent, a new row is created.
            Table table = realm.getTable(Comment.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("uid")) {
                long rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("uid"));
                if (rowIndex != -1) {
                    obj = new CommentRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            obj = realm.createObject(Comment.class);
        }
        // Missing keys and explicit nulls are both skipped, so those fields keep their values.
        if (!json.isNull("uid")) {
            obj.setUid(json.getInt("uid"));
        }
        if (!json.isNull("comment")) {
            obj.setComment(json.getString("comment"));
        }
        if (!json.isNull("date")) {
            obj.setDate(json.getString("date"));
        }
        if (!json.isNull("author")) {
            Author authorObj = AuthorRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("author"), update);
            obj.setAuthor(authorObj);
        }
        return obj;
    }

    public static Comment createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Always creates a new row; there is no uid lookup here.
        Comment obj = realm.createObject(Comment.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("uid") && reader.peek() != JsonToken.NULL) {
                obj.setUid(reader.nextInt());
            } else if (name.equals("comment") && reader.peek() != JsonToken.NULL) {
                obj.setComment(reader.nextString());
            } else if (name.equals("date") && reader.peek() != JsonToken.NULL) {
                obj.setDate(reader.nextString());
            } else if (name.equals("author") && reader.peek() != JsonToken.NULL) {
                Author authorObj = AuthorRealmProxy.createUsingJsonStream(realm, reader);
                obj.setAuthor(authorObj);
            } else {
                // Unknown names and explicit nulls must still be consumed.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static Comment copyOrUpdate(Realm realm, Comment object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // An object already held by a Realm with the same path is returned as it is.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        Comment realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Comment.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getUid());
            if (rowIndex != -1) {
                realmObject = new CommentRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // Cached before update runs, so a link back to this object reuses this row.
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

    public static Comment copy(Realm realm, Comment newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // The row is created with uid as its primary key value, and cached before the author link
        // is copied.
        Comment realmObject = realm.createObject(Comment.class, newObject.getUid());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setUid(newObject.getUid());
        // Null strings are stored as "".
        realmObject.setComment(newObject.getComment() != null ? newObject.getComment() : "");
        realmObject.setDate(newObject.getDate() != null ? newObject.getDate() : "");
        Author authorObj = newObject.getAuthor();
        if (authorObj != null) {
            Author cacheauthor = (Author) cache.get(authorObj);
            if (cacheauthor != null) {
                realmObject.setAuthor(cacheauthor);
            } else {
                realmObject.setAuthor(AuthorRealmProxy.copyOrUpdate(realm, authorObj, update, cache));
            }
        }
        return realmObject;
    }

    /**
     * uid is not written here because it is the key that located realmObject.
     */
    static Comment update(Realm realm, Comment realmObject, Comment newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setComment(newObject.getComment() != null ? newObject.getComment() : "");
        realmObject.setDate(newObject.getDate() != null ? newObject.getDate() : "");
        Author authorObj = newObject.getAuthor();
        if (authorObj != null) {
            Author cacheauthor = (Author) cache.get(authorObj);
            if (cacheauthor != null) {
                realmObject.setAuthor(cacheauthor);
            } else {
                // The author is matched by its primary key and updated, whatever the caller's flag.
                realmObject.setAuthor(AuthorRealmProxy.copyOrUpdate(realm, authorObj, true, cache));
            }
        } else {
            // Unlike copy, update clears an existing link when the source has none.
            realmObject.setAuthor(null);
        }
        return realmObject;
    }

    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Comment = [");
        stringBuilder.append("{uid:");
        stringBuilder.append(getUid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{comment:");
        stringBuilder.append(getComment());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{date:");
        stringBuilder.append(getDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{author:");
        // Only the type name is printed, so toString never expands the linked author.
        stringBuilder.append(getAuthor() != null ? "Author" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Identity is the Realm path, table name and row index, the same values equals compares.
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

    /**
     * Equality is by row identity (path, table, row index), so two proxies read separately for the
     * same comment are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommentRealmProxy aComment = (CommentRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aComment.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aComment.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aComment.row.getIndex()) return false;

        return true;
    }

}
