// Stand-in for Realm's io.realm.RealmQuery, written for this app's calls: conditions on the
// fields of one class (or of a linked object, as in "training.modality"), AND-ed unless or()
// separates them, with beginGroup()/endGroup() for parentheses. A missing field or a value of
// the wrong type throws IllegalArgumentException when the condition is added. A null link on
// the path makes the condition false (for equalTo and notEqualTo alike).
package io.realm;

import io.realm.internal.ColumnType;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RealmQuery<E extends RealmObject> {

    private static final int EQUAL = 0;
    private static final int NOT_EQUAL = 1;
    private static final int LESS = 2;
    private static final int LESS_OR_EQUAL = 3;
    private static final int GREATER = 4;
    private static final int GREATER_OR_EQUAL = 5;
    private static final int CONTAINS = 6;
    private static final int IS_NULL = 7;

    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    /** The rows searched: a link list's rows, or null for the whole table. */
    private final List<UncheckedRow> rows;
    /** The open groups; the first is the whole query. */
    private final List<Group> groups = new ArrayList<Group>();

    RealmQuery(Realm realm, Class<E> clazz, Table table, List<UncheckedRow> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = table;
        this.rows = rows;
        groups.add(new Group());
    }

    // ---- conditions

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, ColumnType.STRING, EQUAL, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, int value) {
        return add(fieldName, ColumnType.INTEGER, EQUAL, (long) value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, boolean value) {
        return add(fieldName, ColumnType.BOOLEAN, EQUAL, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(fieldName, ColumnType.STRING, NOT_EQUAL, value, true);
    }

    public RealmQuery<E> lessThan(String fieldName, int value) {
        return add(fieldName, ColumnType.INTEGER, LESS, (long) value, true);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) {
        return add(fieldName, ColumnType.INTEGER, LESS_OR_EQUAL, (long) value, true);
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return add(fieldName, ColumnType.INTEGER, GREATER, (long) value, true);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, int value) {
        return add(fieldName, ColumnType.INTEGER, GREATER_OR_EQUAL, (long) value, true);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return add(fieldName, ColumnType.STRING, CONTAINS, value, true);
    }

    public RealmQuery<E> contains(String fieldName, String value, boolean caseSensitive) {
        return add(fieldName, ColumnType.STRING, CONTAINS, value, caseSensitive);
    }

    /** True when the link field (a RealmObject field) is null. */
    public RealmQuery<E> isNull(String fieldName) {
        return add(fieldName, ColumnType.LINK, IS_NULL, null, true);
    }

    public RealmQuery<E> beginGroup() {
        Group group = new Group();
        current().add(group);
        groups.add(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() == 1) {
            throw new UnsupportedOperationException("endGroup() without a matching beginGroup()");
        }
        groups.remove(groups.size() - 1);
        return this;
    }

    /** Ends the current AND-ed run of conditions; the next run is OR-ed with it. */
    public RealmQuery<E> or() {
        current().or();
        return this;
    }

    // ---- results

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        List<UncheckedRow> found = new ArrayList<UncheckedRow>();
        for (UncheckedRow row : rows != null ? rows : table.getRows()) {
            if (row.isAttached() && groups.get(0).matches(row)) {
                found.add(row);
            }
        }
        return new RealmResults<E>(realm, clazz, table, found);
    }

    /** The first match in table (or list) order, or null. */
    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public RealmResults<E> findAllSorted(String fieldName, boolean sortAscending) {
        RealmResults<E> results = findAll();
        results.sort(fieldName, sortAscending);
        return results;
    }

    public RealmResults<E> findAllSorted(String[] fieldNames, boolean[] sortAscending) {
        RealmResults<E> results = findAll();
        results.sort(fieldNames, sortAscending);
        return results;
    }

    // ---- evaluation

    private Group current() {
        return groups.get(groups.size() - 1);
    }

    /** Resolves the field path (links followed by a column of the expected type) and adds the test. */
    private RealmQuery<E> add(String fieldName, ColumnType type, int operator, Object value, boolean caseSensitive) {
        String[] names = fieldName.split("\\.");
        Table current = table;
        long[] columns = new long[names.length];
        for (int i = 0; i < names.length; i++) {
            long column = current.getColumnIndex(names[i]);
            if (column < 0) {
                throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + table.getName());
            }
            ColumnType found = current.getColumnType(column);
            if (i < names.length - 1) {
                if (found != ColumnType.LINK) {
                    throw new IllegalArgumentException("Field '" + names[i] + "' of '" + fieldName + "' is not a link to an object");
                }
                current = current.getLinkTarget(column);
            } else if (found != type) {
                throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was " + found + ", expected " + type + ".");
            }
            columns[i] = column;
        }
        current().add(new Test(columns, type, operator, value, caseSensitive));
        return this;
    }

    private interface Condition {
        boolean matches(Row row);
    }

    /** An OR of AND-ed runs of conditions. */
    private static final class Group implements Condition {
        private final List<List<Condition>> runs = new ArrayList<List<Condition>>();

        Group() {
            runs.add(new ArrayList<Condition>());
        }

        void add(Condition condition) {
            runs.get(runs.size() - 1).add(condition);
        }

        void or() {
            if (runs.get(runs.size() - 1).isEmpty()) {
                throw new UnsupportedOperationException("Missing left-hand side of OR");
            }
            runs.add(new ArrayList<Condition>());
        }

        @Override
        public boolean matches(Row row) {
            for (List<Condition> run : runs) {
                boolean all = true;
                for (Condition condition : run) {
                    if (!condition.matches(row)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    return true;
                }
            }
            return false;
        }
    }

    /** One comparison of a column, reached through the links of the path. */
    private static final class Test implements Condition {
        private final long[] columns;
        private final ColumnType type;
        private final int operator;
        private final Object value;
        private final boolean caseSensitive;

        Test(long[] columns, ColumnType type, int operator, Object value, boolean caseSensitive) {
            this.columns = columns;
            this.type = type;
            this.operator = operator;
            this.value = value;
            this.caseSensitive = caseSensitive;
        }

        @Override
        public boolean matches(Row row) {
            for (int i = 0; i < columns.length - 1; i++) {
                if (row.isNullLink(columns[i])) {
                    return false;
                }
                row = row.getTable().getLinkTarget(columns[i]).getUncheckedRow(row.getLink(columns[i]));
            }
            long column = columns[columns.length - 1];
            switch (type) {
                case LINK:
                    return row.isNullLink(column);
                case BOOLEAN:
                    return row.getBoolean(column) == (Boolean) value;
                case INTEGER:
                    int comparison = Long.compare(row.getLong(column), (Long) value);
                    switch (operator) {
                        case EQUAL:
                            return comparison == 0;
                        case LESS:
                            return comparison < 0;
                        case LESS_OR_EQUAL:
                            return comparison <= 0;
                        case GREATER:
                            return comparison > 0;
                        default:
                            return comparison >= 0;
                    }
                default:
                    String text = row.getString(column);
                    if (operator == CONTAINS) {
                        if (value == null) {
                            return false;
                        }
                        // Case-insensitive matching here lower-cases every Unicode letter through
                        // Java, while Realm folds case only for Latin-1 characters, so text
                        // outside Latin-1 that differs only in case matches here but not in Realm.
                        return caseSensitive ? text.contains((String) value)
                                : text.toLowerCase(Locale.ROOT).contains(((String) value).toLowerCase(Locale.ROOT));
                    }
                    // no stored string is null: equalTo(null) matches nothing, notEqualTo(null) all
                    return text.equals(value) == (operator == EQUAL);
            }
        }
    }
}
