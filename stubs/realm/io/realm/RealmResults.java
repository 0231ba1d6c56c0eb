// Stand-in for Realm's io.realm.RealmResults, written for this app's calls: the rows a query
// found, in query order until sorted. Rows deleted later drop out of the results; other changes
// do not re-run the query. clear() deletes the objects; remove() only takes one out of the list.
package io.realm;

import io.realm.internal.ColumnType;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private final List<UncheckedRow> rows;

    RealmResults(Realm realm, Class<E> clazz, Table table, List<UncheckedRow> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = table;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        realm.checkIfValid();
        dropDeleted();
        return realm.get(clazz, rows.get(location));
    }

    @Override
    public int size() {
        dropDeleted();
        return rows.size();
    }

    /** Takes the object out of these results; it stays stored. */
    @Override
    public E remove(int location) {
        E object = get(location);
        rows.remove(location);
        modCount++;
        return object;
    }

    /** Deletes all the objects of these results from the Realm (inside a write transaction). */
    @Override
    public void clear() {
        realm.checkIfValid();
        table.removeRows(rows);
        rows.clear();
        modCount++;
    }

    /** Sorts in place by one field. */
    public void sort(String fieldName, boolean sortAscending) {
        sort(new String[]{fieldName}, new boolean[]{sortAscending});
    }

    /** Sorts in place by a first field, then a second one for equal values. */
    public void sort(String fieldName1, boolean sortAscending1, String fieldName2, boolean sortAscending2) {
        sort(new String[]{fieldName1, fieldName2}, new boolean[]{sortAscending1, sortAscending2});
    }

    /** Stable sort by several STRING, INTEGER, BOOLEAN or DOUBLE fields of the class. */
    void sort(String[] fieldNames, final boolean[] sortAscending) {
        realm.checkIfValid();
        if (fieldNames.length != sortAscending.length) {
            throw new IllegalArgumentException("Number of field names and sort orders do not match.");
        }
        final long[] columns = new long[fieldNames.length];
        final ColumnType[] types = new ColumnType[fieldNames.length];
        for (int i = 0; i < fieldNames.length; i++) {
            columns[i] = fieldNames[i] == null ? -1 : table.getColumnIndex(fieldNames[i]);
            if (columns[i] < 0) {
                throw new IllegalArgumentException("Field '" + fieldNames[i] + "' does not exist in " + table.getName());
            }
            types[i] = table.getColumnType(columns[i]);
            if (types[i] == ColumnType.LINK || types[i] == ColumnType.LINK_LIST) {
                throw new IllegalArgumentException("Cannot sort on the link field '" + fieldNames[i] + "'");
            }
        }
        dropDeleted();
        Collections.sort(rows, new Comparator<UncheckedRow>() {
            @Override
            public int compare(UncheckedRow a, UncheckedRow b) {
                for (int i = 0; i < columns.length; i++) {
                    int comparison = compareValues(a, b, columns[i], types[i]);
                    if (comparison != 0) {
                        return sortAscending[i] ? comparison : -comparison;
                    }
                }
                return 0;
            }
        });
        modCount++;
    }

    private static int compareValues(UncheckedRow a, UncheckedRow b, long column, ColumnType type) {
        switch (type) {
            case STRING:
                return a.getString(column).compareTo(b.getString(column));
            case INTEGER:
                return Long.compare(a.getLong(column), b.getLong(column));
            case BOOLEAN:
                return Boolean.compare(a.getBoolean(column), b.getBoolean(column));
            default:
                return Double.compare(a.getDouble(column), b.getDouble(column));
        }
    }

    private void dropDeleted() {
        Iterator<UncheckedRow> iterator = rows.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isAttached()) {
                iterator.remove();
            }
        }
    }
}
