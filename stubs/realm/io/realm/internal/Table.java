// Stand-in for Realm's io.realm.internal.Table, written for this app's calls: an in-memory table
// of typed columns (STRING, INTEGER, BOOLEAN, DOUBLE, LINK, LINK_LIST), with an optional primary
// key and search index flags. Rows are kept in insertion order as stable row handles.
package io.realm.internal;

import io.realm.exceptions.RealmException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class Table {

    /** The value getPrimaryKey returns for a table without primary key. */
    public static final long NO_PRIMARY_KEY = -2;

    final Store store;
    private final String name;
    private List<String> names = new ArrayList<String>();
    private List<ColumnType> types = new ArrayList<ColumnType>();
    private List<Table> targets = new ArrayList<Table>();
    private List<Boolean> indexed = new ArrayList<Boolean>();
    private long primaryKey = NO_PRIMARY_KEY;
    private List<UncheckedRow> rows = new ArrayList<UncheckedRow>();

    Table(Store store, String name) {
        this.store = store;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    // ---- columns

    public long addColumn(ColumnType type, String name) {
        if (type == ColumnType.LINK || type == ColumnType.LINK_LIST) {
            throw new IllegalArgumentException("Use addColumnLink for link columns: " + name);
        }
        return addColumnLink(type, name, null);
    }

    public long addColumnLink(ColumnType type, String name, Table target) {
        synchronized (store) {
            if (names.contains(name)) {
                throw new IllegalArgumentException("Column '" + name + "' already exists in " + this.name);
            }
            if ((type == ColumnType.LINK || type == ColumnType.LINK_LIST) && target == null) {
                throw new IllegalArgumentException("A link column needs a target table: " + name);
            }
            store.beforeWrite(this);
            names.add(name);
            types.add(type);
            targets.add(target);
            indexed.add(false);
            for (UncheckedRow row : rows) {
                row.addValue(defaultValue(type));
            }
            return names.size() - 1;
        }
    }

    /** Drops a column and its values (the later columns move down by one). */
    public void removeColumn(long column) {
        synchronized (store) {
            store.beforeWrite(this);
            int c = checkColumn(column);
            names.remove(c);
            types.remove(c);
            targets.remove(c);
            indexed.remove(c);
            for (UncheckedRow row : rows) {
                row.removeValue(c);
            }
            if (primaryKey == c) {
                primaryKey = NO_PRIMARY_KEY;
            } else if (primaryKey > c) {
                primaryKey--;
            }
        }
    }

    public long getColumnCount() {
        synchronized (store) {
            return names.size();
        }
    }

    public String getColumnName(long column) {
        synchronized (store) {
            return names.get(checkColumn(column));
        }
    }

    /** The index of the column, or -1 when there is none of that name. */
    public long getColumnIndex(String name) {
        synchronized (store) {
            return names.indexOf(name);
        }
    }

    public ColumnType getColumnType(long column) {
        synchronized (store) {
            return types.get(checkColumn(column));
        }
    }

    public Table getLinkTarget(long column) {
        synchronized (store) {
            Table target = targets.get(checkColumn(column));
            if (target == null) {
                throw new IllegalArgumentException("Column " + names.get((int) column) + " of " + name + " is not a link");
            }
            return target;
        }
    }

    public void addSearchIndex(long column) {
        synchronized (store) {
            store.beforeWrite(this);
            int c = checkColumn(column);
            if (types.get(c) != ColumnType.STRING) {
                throw new IllegalArgumentException("Only String columns can be indexed: " + names.get(c));
            }
            indexed.set(c, true);
        }
    }

    public boolean hasSearchIndex(long column) {
        synchronized (store) {
            return indexed.get(checkColumn(column));
        }
    }

    /** Makes the named STRING or INTEGER column the primary key; "" removes the primary key. */
    public void setPrimaryKey(String columnName) {
        synchronized (store) {
            store.beforeWrite(this);
            if (columnName == null || columnName.isEmpty()) {
                primaryKey = NO_PRIMARY_KEY;
                return;
            }
            int c = names.indexOf(columnName);
            if (c < 0) {
                throw new IllegalArgumentException("Field '" + columnName + "' does not exist in " + name);
            }
            if (types.get(c) != ColumnType.STRING && types.get(c) != ColumnType.INTEGER) {
                throw new IllegalArgumentException("Only String and integer fields can be a primary key: " + columnName);
            }
            primaryKey = c;
        }
    }

    /** The primary key column, or a negative value (NO_PRIMARY_KEY) when there is none. */
    public long getPrimaryKey() {
        synchronized (store) {
            return primaryKey;
        }
    }

    public boolean hasPrimaryKey() {
        return getPrimaryKey() >= 0;
    }

    /** Same column names and types, in the same order, with link targets of the same names. */
    public boolean hasSameSchema(Table other) {
        if (other == this) {
            return true;
        }
        synchronized (store) {
            if (!names.equals(other.names) || !types.equals(other.types)) {
                return false;
            }
            for (int c = 0; c < targets.size(); c++) {
                Table a = targets.get(c);
                Table b = other.targets.get(c);
                if (a != null && !a.getName().equals(b.getName())) {
                    return false;
                }
            }
            return true;
        }
    }

    // ---- rows

    /** The handle of the row now at this index; it keeps pointing at that row when others go. */
    public UncheckedRow getUncheckedRow(long index) {
        synchronized (store) {
            return rows.get((int) index);
        }
    }

    /** A copy of the current row list, in table order. */
    public List<UncheckedRow> getRows() {
        synchronized (store) {
            return new ArrayList<UncheckedRow>(rows);
        }
    }

    /** The index of the first row holding this string, or -1. */
    public long findFirstString(long column, String value) {
        synchronized (store) {
            int c = checkColumn(column, ColumnType.STRING);
            for (UncheckedRow row : rows) {
                if (row.value(c).equals(value)) {
                    return row.getIndex();
                }
            }
            return -1;
        }
    }

    /** The index of the first row holding this integer, or -1. */
    public long findFirstLong(long column, long value) {
        synchronized (store) {
            int c = checkColumn(column, ColumnType.INTEGER);
            for (UncheckedRow row : rows) {
                if ((Long) row.value(c) == value) {
                    return row.getIndex();
                }
            }
            return -1;
        }
    }

    /** Adds a row of default values; a primary key gets "" or 0, which must not be taken yet. */
    public long addEmptyRow() {
        synchronized (store) {
            Object key = null;
            if (primaryKey >= 0) {
                key = types.get((int) primaryKey) == ColumnType.STRING ? "" : 0L;
            }
            return addEmptyRowWithPrimaryKey(key);
        }
    }

    /**
     * Adds a row whose primary key holds the value (a String, null read as "", or an integer
     * Number). A value already held by another row throws RealmException.
     */
    public long addEmptyRowWithPrimaryKey(Object key) {
        synchronized (store) {
            store.beforeWrite(this);
            Object[] values = new Object[names.size()];
            for (int c = 0; c < values.length; c++) {
                values[c] = defaultValue(types.get(c));
            }
            if (primaryKey >= 0) {
                int c = (int) primaryKey;
                if (types.get(c) == ColumnType.STRING) {
                    if (key != null && !(key instanceof String)) {
                        throw new IllegalArgumentException("Primary key of " + name + " must be a String: " + key);
                    }
                    values[c] = key == null ? "" : key;
                } else {
                    if (!(key instanceof Number)) {
                        throw new IllegalArgumentException("Primary key of " + name + " must be an integer: " + key);
                    }
                    values[c] = ((Number) key).longValue();
                }
                checkUnique(null, c, values[c]);
            }
            UncheckedRow row = new UncheckedRow(this, rows.size(), values);
            rows.add(row);
            return row.getIndex();
        }
    }

    /** Deletes every row. */
    public void clear() {
        removeRows(getRows());
    }

    /**
     * Deletes the rows, then nulls the links to them and drops them from link lists. The other
     * rows keep their handles, with updated indexes; the deleted handles become detached.
     */
    public void removeRows(Collection<? extends Row> toRemove) {
        synchronized (store) {
            if (toRemove.isEmpty()) {
                return;
            }
            store.beforeWrite(this);
            Set<Row> gone = Collections.newSetFromMap(new IdentityHashMap<Row, Boolean>());
            for (Row row : toRemove) {
                if (row.getTable() != this) {
                    throw new IllegalArgumentException("Row is not in " + name);
                }
                if (row.isAttached()) {
                    gone.add(row);
                }
            }
            List<UncheckedRow> kept = new ArrayList<UncheckedRow>(rows.size());
            for (UncheckedRow row : rows) {
                if (gone.contains(row)) {
                    row.detach();
                } else {
                    row.setIndex(kept.size());
                    kept.add(row);
                }
            }
            rows = kept;
            for (Table table : store.tables()) {
                table.unlink(this, gone);
            }
        }
    }

    /** Nulls this table's links to the gone rows of target and drops them from link lists. */
    private void unlink(Table target, Set<Row> gone) {
        for (int c = 0; c < types.size(); c++) {
            if (targets.get(c) != target) {
                continue;
            }
            for (UncheckedRow row : rows) {
                Object value = row.value(c);
                if (types.get(c) == ColumnType.LINK) {
                    if (value != null && gone.contains(value)) {
                        store.beforeWrite(this);
                        row.putValue(c, null);
                    }
                } else {
                    @SuppressWarnings("unchecked")
                    List<UncheckedRow> list = (List<UncheckedRow>) value;
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (gone.contains(list.get(i))) {
                            store.beforeWrite(this);
                            list.remove(i);
                        }
                    }
                }
            }
        }
    }

    // ---- used by the rows

    /** Checks the index and returns it as an int. */
    int checkColumn(long column) {
        if (column < 0 || column >= names.size()) {
            throw new IllegalArgumentException("No column " + column + " in " + name + " (" + names.size() + " columns)");
        }
        return (int) column;
    }

    int checkColumn(long column, ColumnType type) {
        int c = checkColumn(column);
        if (types.get(c) != type) {
            throw new IllegalArgumentException("Column '" + names.get(c) + "' of " + name + " is " + types.get(c) + ", not " + type);
        }
        return c;
    }

    boolean isPrimaryKey(int column) {
        return primaryKey == column;
    }

    Table target(int column) {
        return targets.get(column);
    }

    /** Throws RealmException when a row other than self holds the value in this column. */
    void checkUnique(UncheckedRow self, int column, Object value) {
        for (UncheckedRow row : rows) {
            if (row != self && row.value(column).equals(value)) {
                throw new RealmException("Primary key constraint broken. Value already exists: " + value);
            }
        }
    }

    private static Object defaultValue(ColumnType type) {
        switch (type) {
            case STRING:
                return "";
            case INTEGER:
                return 0L;
            case BOOLEAN:
                return false;
            case DOUBLE:
                return 0.0d;
            case LINK_LIST:
                return new ArrayList<UncheckedRow>();
            default:
                return null;
        }
    }

    // ---- rollback of a write transaction

    /** The state Store.rollback puts back: the column layout, the rows and a copy of their values. */
    private static final class Saved {
        List<String> names;
        List<ColumnType> types;
        List<Table> targets;
        List<Boolean> indexed;
        long primaryKey;
        List<UncheckedRow> rows;
        List<Object[]> values = new ArrayList<Object[]>();
    }

    Object save() {
        Saved saved = new Saved();
        saved.names = new ArrayList<String>(names);
        saved.types = new ArrayList<ColumnType>(types);
        saved.targets = new ArrayList<Table>(targets);
        saved.indexed = new ArrayList<Boolean>(indexed);
        saved.primaryKey = primaryKey;
        saved.rows = new ArrayList<UncheckedRow>(rows);
        for (UncheckedRow row : rows) {
            saved.values.add(row.copyValues());
        }
        return saved;
    }

    void restore(Object state) {
        Saved saved = (Saved) state;
        for (UncheckedRow row : rows) {
            row.detach();
        }
        names = saved.names;
        types = saved.types;
        targets = saved.targets;
        indexed = saved.indexed;
        primaryKey = saved.primaryKey;
        rows = saved.rows;
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).reattach(i, saved.values.get(i));
        }
    }
}
