/*
 * Backs the LOLinked model with a row of the Realm table class_LOLinked, whose three columns are a
 * link to a LearningObject row, an integer learningObjectID and a string uid that is the indexed
 * primary key. Every accessor checks that the owning Realm is valid, then reads or writes the row
 * through a column position that validateTable fills in, so validateTable must run before any
 * accessor is used. Objects enter the Realm from a JSONObject, from a JsonReader stream, or from
 * an unmanaged LOLinked via copyOrUpdate. copyOrUpdate either updates the row with a matching uid
 * or copies into a new row. A cache map passed through these calls maps each source object to its
 * managed proxy, so an already copied LearningObject is reused rather than copied again.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.mellarix.learn.data.model.LOLinked;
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

public class LOLinkedRealmProxy extends LOLinked
  implements RealmObjectProxy {
  /**
   * Column names in schema order, filled and made read-only by the static block at the end of the
   * class; validateTable walks this list to check that each column exists.
   */
  private static final List<String> FIELD_NAMES;
  /**
   * Column positions are resolved by validateTable from the stored table; as static longs they
   * hold 0 until then.
   */
  private static long INDEX_LINKEDLEARNINGOBJECT;
  private static long INDEX_LEARNINGOBJECTID;
  private static long INDEX_UID;
  /**
   * Map from name to column position, rebuilt on each validateTable call and null before the first
   * call.
   */
  private static Map<String, Long> columnIndices;
  
  /**
   * A null link yields null; otherwise the stored row index is wrapped as a LearningObject of the
   * same Realm.
   */
  public LearningObject getLinkedLearningObject()
  {
    this.realm.checkIfValid();
    if (this.row.isNullLink(INDEX_LINKEDLEARNINGOBJECT)) {
      return null;
    }
    return this.realm.get(LearningObject.class, this.row.getLink(INDEX_LINKEDLEARNINGOBJECT));
  }
  
  /**
   * Only value's row index is stored, so value must already be a managed object; copy and update
   * first resolve a linked object through the cache or LearningObjectRealmProxy.copyOrUpdate
   * before calling this.
   */
  public void setLinkedLearningObject(LearningObject value)
  {
    this.realm.checkIfValid();
    if (value == null)
    {
      this.row.nullifyLink(INDEX_LINKEDLEARNINGOBJECT);
      return;
    }
    this.row.setLink(INDEX_LINKEDLEARNINGOBJECT, value.row.getIndex());
  }
  
  public int getLearningObjectID()
  {
    this.realm.checkIfValid();
    // The column holds a long; the cast keeps only its low 32 bits, so a stored value outside int
    // range comes back changed.
    return (int)this.row.getLong(INDEX_LEARNINGOBJECTID);
  }
  
  public void setLearningObjectID(int value)
  {
    this.realm.checkIfValid();
    this.row.setLong(INDEX_LEARNINGOBJECTID, value);
  }
  
  public String getUid()
  {
    this.realm.checkIfValid();
    return this.row.getString(INDEX_UID);
  }
  
  public void setUid(String value)
  {
    this.realm.checkIfValid();
    this.row.setString(INDEX_UID, value);
  }
  
  /**
   * When hasTable reports the table missing, the table returned by getTable starts empty here, and
   * the three columns are added to it.
   */
  public static Table initTable(ImplicitTransaction transaction)
  {
    if (!transaction.hasTable("class_LOLinked"))
    {
      Table table = transaction.getTable("class_LOLinked");
      // The link column needs its target table to exist, so the LearningObject table is set up
      // first.
      if (!transaction.hasTable("class_LearningObject")) {
        LearningObjectRealmProxy.initTable(transaction);
      }
      table.addColumnLink(ColumnType.LINK, "linkedLearningObject", transaction.getTable("class_LearningObject"));
      table.addColumn(ColumnType.INTEGER, "learningObjectID");
      table.addColumn(ColumnType.STRING, "uid");
      // The search index and primary key on uid serve the findFirstString lookups in
      // createOrUpdateUsingJsonObject and copyOrUpdate.
      table.addSearchIndex(table.getColumnIndex("uid"));
      table.setPrimaryKey("uid");
      return table;
    }
    return transaction.getTable("class_LOLinked");
  }
  
  /**
   * Throws RealmMigrationNeededException on the first mismatch between the stored table and the
   * expected schema; on success it has set columnIndices and the INDEX_ fields that every accessor
   * relies on.
   */
  public static void validateTable(ImplicitTransaction transaction)
  {
    if (!transaction.hasTable("class_LOLinked")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "The LOLinked class is missing from the schema for this Realm.");
    }
    Table table = transaction.getTable("class_LOLinked");
    // Exactly 3 columns are required, so an extra column fails here even if the three expected
    // ones are all present.
    if (table.getColumnCount() != 3L) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
    }
    Map<String, ColumnType> columnTypes = new HashMap();
    for (long i = 0L; i < 3L; i += 1L) {
      columnTypes.put(table.getColumnName(i), table.getColumnType(i));
    }
    columnIndices = new HashMap();
    for (String fieldName : getFieldNames())
    {
      long index = table.getColumnIndex(fieldName);
      if (index == -1L) {
        throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type LOLinked");
      }
      columnIndices.put(fieldName, index);
    }
    // Positions come from the stored table itself, so they stay correct even if the columns were
    // stored in a different order.
    INDEX_LINKEDLEARNINGOBJECT = table.getColumnIndex("linkedLearningObject");
    INDEX_LEARNINGOBJECTID = table.getColumnIndex("learningObjectID");
    INDEX_UID = table.getColumnIndex("uid");
    if (!columnTypes.containsKey("linkedLearningObject")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'linkedLearningObject'");
    }
    if (columnTypes.get("linkedLearningObject") != ColumnType.LINK) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'LearningObject' for field 'linkedLearningObject'");
    }
    if (!transaction.hasTable("class_LearningObject")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_LearningObject' for field 'linkedLearningObject'");
    }
    Table linkedTable = transaction.getTable("class_LearningObject");
    // The link must target a table with the same schema as class_LearningObject, not merely any
    // table.
    if (!table.getLinkTarget(INDEX_LINKEDLEARNINGOBJECT).hasSameSchema(linkedTable)) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'linkedLearningObject': '" + table.getLinkTarget(INDEX_LINKEDLEARNINGOBJECT).getName() + "' expected - was '" + linkedTable.getName() + "'");
    }
    
    if (!columnTypes.containsKey("learningObjectID")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'learningObjectID'");
    }
    if (columnTypes.get("learningObjectID") != ColumnType.INTEGER) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'learningObjectID'");
    }
    if (!columnTypes.containsKey("uid")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'uid'");
    }
    if (columnTypes.get("uid") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'uid'");
    }
    // Both the primary key and the search index on uid are required, matching what initTable
    // creates.
    if (table.getPrimaryKey() != table.getColumnIndex("uid")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'uid'");
    }
    if (!table.hasSearchIndex(table.getColumnIndex("uid"))) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'uid'");
    }
  }
  
  public static String getTableName()
  {
    return "class_LOLinked";
  }
  
  public static List<String> getFieldNames()
  {
    return FIELD_NAMES;
  }
  
  public static Map<String, Long> getColumnIndices()
  {
    return columnIndices;
  }

  /**
   * With update true and a non-null uid that matches a row, that row is reused; otherwise a new
   * object is created. Only keys that are present and non-null in json are written, so when
   * updating, absent keys keep their stored values: with json {"uid":"a","learningObjectID":5} and
   * an existing row "a", only learningObjectID becomes 5 and the link is untouched.
   */
  public static LOLinked createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException
  {
    LOLinked obj = null;
    if (update)
    {
      Table table = realm.getTable(LOLinked.class);
      long pkColumnIndex = table.getPrimaryKey();
      long rowIndex = -1L;
      if (!json.isNull("uid")) {
        rowIndex = table.findFirstString(pkColumnIndex, json.getString("uid"));
      }
      if (rowIndex != -1L)
      {
        obj = new LOLinkedRealmProxy();
        obj.realm = realm;
        obj.row = table.getUncheckedRow(rowIndex);
      }
    }
    if (obj == null) {
      obj = realm.createObject(LOLinked.class);
    }
    if (!json.isNull("linkedLearningObject"))
    {
      // The nested object is created or updated recursively with the same update flag.
      LearningObject linkedLearningObjectObj = LearningObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("linkedLearningObject"), update);
      obj.setLinkedLearningObject(linkedLearningObjectObj);
    }
    if (!json.isNull("learningObjectID"))
    {
      obj.setLearningObjectID(json.getInt("learningObjectID"));
    }
    if (!json.isNull("uid"))
    {
      obj.setUid(json.getString("uid"));
    }
    return obj;
  }
   
  /**
   * Always creates a new object and never looks up an existing uid.
   */
  public static LOLinked createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException
  {
    LOLinked obj = realm.createObject(LOLinked.class);
    reader.beginObject();
    while (reader.hasNext())
    {
      String name = reader.nextName();
      if ((name.equals("linkedLearningObject")) && (reader.peek() != JsonToken.NULL))
      {
        LearningObject linkedLearningObjectObj = LearningObjectRealmProxy.createUsingJsonStream(realm, reader);
        obj.setLinkedLearningObject(linkedLearningObjectObj);
      }
      else if ((name.equals("learningObjectID")) && (reader.peek() != JsonToken.NULL))
      {
        obj.setLearningObjectID(reader.nextInt());
      }
      else if ((name.equals("uid")) && (reader.peek() != JsonToken.NULL))
      {
        obj.setUid(reader.nextString());
      }
      else
      {
        // Unknown names and null values are consumed here, which keeps the reader aligned on the
        // next name.
        reader.skipValue();
      }
    }
    reader.endObject();
    return obj;
  }
  
  /**
   * With update set, a null uid throws IllegalArgumentException. A uid that is found leads to
   * update of that row, and a uid that is not found falls back to copy.
   */
  public static LOLinked copyOrUpdate(Realm realm, LOLinked object, boolean update, Map<RealmObject, RealmObjectProxy> cache)
  {
    // Already managed by this Realm: nothing to copy
    if (object.realm != null && object.realm.getPath().equals(realm.getPath()))
    {
      return object;
    }
    
    boolean canUpdate = update;
    LOLinked realmObject = null;
    if (canUpdate)
    {
      Table table = realm.getTable(LOLinked.class);
      long pkColumnIndex = table.getPrimaryKey();
      long rowIndex = -1L;
      if (object.getUid() == null) {
        throw new IllegalArgumentException("Primary key value must not be null.");
      }
      rowIndex = table.findFirstString(pkColumnIndex, object.getUid());
      if (rowIndex != -1L)
      {
        realmObject = new LOLinkedRealmProxy();
        realmObject.realm = realm;
        realmObject.row = table.getUncheckedRow(rowIndex);
        // Registering the pair before update lets later lookups in the same cache map this source
        // object to the existing row.
        cache.put(object, (RealmObjectProxy)realmObject);
      }
      else
      {
        canUpdate = false;
      }
    }
    
    if (canUpdate) {
        return update(realm, realmObject, object, cache);
    }
    return copy(realm, object, update, cache);
  }
  
  /**
   * Creates the row with its uid key up front, then caches it before following the link, so a
   * lookup of newObject during the nested copy finds this row.
   */
  public static LOLinked copy(Realm realm, LOLinked newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache)
  {
    LOLinked realmObject = realm.createObject(LOLinked.class, newObject.getUid());
    cache.put(newObject, (RealmObjectProxy)realmObject);
    
    LearningObject linkedLearningObjectObj = newObject.getLinkedLearningObject();
    if (linkedLearningObjectObj != null)
    {
      // A LearningObject already handled in this pass is taken from the cache, so one source
      // object maps to one row.
      LearningObject cachelinkedLearningObject = (LearningObject)cache.get(linkedLearningObjectObj);
      if (cachelinkedLearningObject != null) {
        realmObject.setLinkedLearningObject(cachelinkedLearningObject);
      } else {
        realmObject.setLinkedLearningObject(LearningObjectRealmProxy.copyOrUpdate(realm, linkedLearningObjectObj, update, cache));
      }
    }
    
    realmObject.setLearningObjectID(newObject.getLearningObjectID());

    // A null uid is written as an empty string.
    realmObject.setUid(newObject.getUid() != null ? newObject.getUid() : "");
    return realmObject;
  }
  
  /**
   * Overwrites the link and learningObjectID of an existing row from newObject; uid is not
   * written, since the row was found by it. Unlike copy, a null link here clears the stored link,
   * and nested LearningObjects are passed on with update true.
   */
  static LOLinked update(Realm realm, LOLinked realmObject, LOLinked newObject, Map<RealmObject, RealmObjectProxy> cache)
  {
    LearningObject linkedLearningObjectObj = newObject.getLinkedLearningObject();
    if (linkedLearningObjectObj != null)
    {
      LearningObject cachelinkedLearningObject = (LearningObject)cache.get(linkedLearningObjectObj);
      if (cachelinkedLearningObject != null) {
        realmObject.setLinkedLearningObject(cachelinkedLearningObject);
      } else {
        realmObject.setLinkedLearningObject(LearningObjectRealmProxy.copyOrUpdate(realm, linkedLearningObjectObj, true, cache));
      }
    }
    else
    {
      realmObject.setLinkedLearningObject(null);
    }
    
    realmObject.setLearningObjectID(newObject.getLearningObjectID());
    return realmObject;
  }
  
  /**
   * The link appears only as "LearningObject" or "null", not its contents, e.g. LOLinked =
   * [{linkedLearningObject:null},{learningObjectID:7},{uid:a}].
   */
  public String toString()
  {
    if (!isValid()) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("LOLinked = [");
    stringBuilder.append("{linkedLearningObject:");
    stringBuilder.append(getLinkedLearningObject() != null ? "LearningObject" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{learningObjectID:");
    stringBuilder.append(getLearningObjectID());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{uid:");
    stringBuilder.append(getUid());
    stringBuilder.append("}");
    
    stringBuilder.append("]");
    return stringBuilder.toString();
  }
  
  /**
   * The hash is built from the Realm path, the table name and the row index, the same three things
   * equals compares. Two proxies for one row in one file therefore hash alike.
   */
  public int hashCode()
  {
    String realmName = this.realm.getPath();
    String tableName = this.row.getTable().getName();
    long rowIndex = this.row.getIndex();
    
    int result = 17;
    result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
    result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
    
    // Folds the row index as its high 32 bits XOR its low 32 bits; index 5 contributes 5.
    result = 31 * result + (int)(rowIndex ^ rowIndex >>> 32);
    return result;
  }
  
  /**
   * Equal only to another LOLinkedRealmProxy with the same Realm path, table name and row index.
   * Field values are not compared, so two rows holding the same data are unequal.
   */
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    LOLinkedRealmProxy aLOLinked = (LOLinkedRealmProxy)o;

    String path = this.realm.getPath();
    String otherPath = aLOLinked.realm.getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) {
      return false;
    }

    String tableName = this.row.getTable().getName();
    String otherTableName = aLOLinked.row.getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
      return false;
    }

    if (this.row.getIndex() != aLOLinked.row.getIndex()) {
      return false;
    }
    return true;
  }
 
  /**
   * Fixes the column order that getFieldNames returns and validateTable checks.
   */
  static
  {
    List<String> fieldNames = new ArrayList();
    fieldNames.add("linkedLearningObject");
    fieldNames.add("learningObjectID");
    fieldNames.add("uid");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }
}
