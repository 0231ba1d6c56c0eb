// Stand-in for Realm's io.realm.internal.LinkView, written for this app's calls: the link list
// held in one LINK_LIST column of one row, addressed by the target rows' indexes.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class LinkView {

    private final UncheckedRow row;
    private final int column;

    LinkView(UncheckedRow row, int column) {
        this.row = row;
        this.column = column;
    }

    public Table getTargetTable() {
        return row.getTable().target(column);
    }

    public long size() {
        synchronized (row.getTable().store) {
            return row.linkList(column).size();
        }
    }

    /** The index, in the target table, of the row at this position of the list. */
    public long getTargetRowIndex(long position) {
        synchronized (row.getTable().store) {
            return row.linkList(column).get((int) position).getIndex();
        }
    }

    /** A copy of the linked rows, in list order. */
    public List<UncheckedRow> getTargetRows() {
        synchronized (row.getTable().store) {
            return new ArrayList<UncheckedRow>(row.linkList(column));
        }
    }

    /** Appends a link to the target table's row at this index (duplicates are kept). */
    public void add(long targetRowIndex) {
        synchronized (row.getTable().store) {
            UncheckedRow target = getTargetTable().getUncheckedRow(targetRowIndex);
            List<UncheckedRow> list = row.linkList(column);
            row.getTable().store.beforeWrite(row.getTable());
            list.add(target);
        }
    }

    /** Removes every link (the target rows stay). */
    public void clear() {
        synchronized (row.getTable().store) {
            List<UncheckedRow> list = row.linkList(column);
            row.getTable().store.beforeWrite(row.getTable());
            list.clear();
        }
    }
}
