// Stand-in for Realm's io.realm.internal.UncheckedRow, written for this app's calls: the handle of
// one row of an in-memory Table. The handle stays bound to its row when other rows are deleted
// (getIndex follows the row); once its own row is deleted, every access throws.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class UncheckedRow implements Row {

    private final Table table;
    private long index;
    /** One value per column: String, Long, Boolean, Double, a linked UncheckedRow or null, or a
     *  List of UncheckedRow for a link list. */
    private Object[] values;
    private boolean attached = true;

    UncheckedRow(Table table, long index, Object[] values) {
        this.table = table;
        this.index = index;
        this.values = values;
    }

    @Override
    public Table getTable() {
        return table;
    }

    @Override
    public long getIndex() {
        synchronized (table.store) {
            checkAttached();
            return index;
        }
    }

    @Override
    public boolean isAttached() {
        synchronized (table.store) {
            return attached;
        }
    }

    @Override
    public String getString(long column) {
        return (String) get(column, ColumnType.STRING);
    }

    /** Null is refused (IllegalArgumentException), as in Realm 0.82. */
    @Override
    public void setString(long column, String value) {
        if (value == null) {
            throw new IllegalArgumentException("Null String is not allowed in column " + column + " of " + table.getName());
        }
        set(column, ColumnType.STRING, value);
    }

    @Override
    public long getLong(long column) {
        return (Long) get(column, ColumnType.INTEGER);
    }

    @Override
    public void setLong(long column, long value) {
        set(column, ColumnType.INTEGER, value);
    }

    @Override
    public boolean getBoolean(long column) {
        return (Boolean) get(column, ColumnType.BOOLEAN);
    }

    @Override
    public void setBoolean(long column, boolean value) {
        set(column, ColumnType.BOOLEAN, value);
    }

    @Override
    public double getDouble(long column) {
        return (Double) get(column, ColumnType.DOUBLE);
    }

    @Override
    public void setDouble(long column, double value) {
        set(column, ColumnType.DOUBLE, value);
    }

    @Override
    public long getLink(long column) {
        synchronized (table.store) {
            UncheckedRow target = (UncheckedRow) get(column, ColumnType.LINK);
            return target == null ? -1 : target.index;
        }
    }

    @Override
    public void setLink(long column, long targetRowIndex) {
        synchronized (table.store) {
            int c = table.checkColumn(column, ColumnType.LINK);
            set(column, ColumnType.LINK, table.target(c).getUncheckedRow(targetRowIndex));
        }
    }

    @Override
    public boolean isNullLink(long column) {
        return get(column, ColumnType.LINK) == null;
    }

    @Override
    public void nullifyLink(long column) {
        set(column, ColumnType.LINK, null);
    }

    @Override
    public LinkView getLinkList(long column) {
        synchronized (table.store) {
            get(column, ColumnType.LINK_LIST);
            return new LinkView(this, (int) column);
        }
    }

    private Object get(long column, ColumnType type) {
        synchronized (table.store) {
            checkAttached();
            return values[table.checkColumn(column, type)];
        }
    }

    /** Checks the transaction, the type and (for the primary key) uniqueness, then writes. */
    private void set(long column, ColumnType type, Object value) {
        synchronized (table.store) {
            checkAttached();
            int c = table.checkColumn(column, type);
            table.store.beforeWrite(table);
            if (table.isPrimaryKey(c)) {
                table.checkUnique(this, c, value);
            }
            values[c] = value;
        }
    }

    private void checkAttached() {
        if (!attached) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
        }
    }

    // ---- used by Table and LinkView, under the store's monitor

    Object value(int column) {
        return values[column];
    }

    void putValue(int column, Object value) {
        values[column] = value;
    }

    @SuppressWarnings("unchecked")
    List<UncheckedRow> linkList(int column) {
        checkAttached();
        return (List<UncheckedRow>) values[column];
    }

    void addValue(Object value) {
        Object[] grown = new Object[values.length + 1];
        System.arraycopy(values, 0, grown, 0, values.length);
        grown[values.length] = value;
        values = grown;
    }

    void removeValue(int column) {
        Object[] shrunk = new Object[values.length - 1];
        System.arraycopy(values, 0, shrunk, 0, column);
        System.arraycopy(values, column + 1, shrunk, column, shrunk.length - column);
        values = shrunk;
    }

    void setIndex(long index) {
        this.index = index;
    }

    void detach() {
        attached = false;
    }

    void reattach(long index, Object[] values) {
        this.index = index;
        this.values = values;
        this.attached = true;
    }

    /** A copy of the values, with copies of the link lists. */
    Object[] copyValues() {
        Object[] copy = values.clone();
        for (int c = 0; c < copy.length; c++) {
            if (copy[c] instanceof List) {
                copy[c] = new ArrayList<Object>((List<?>) copy[c]);
            }
        }
        return copy;
    }
}
