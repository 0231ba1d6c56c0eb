// Stand-in for Realm's io.realm.internal.ImplicitTransaction, written for this app's calls: the
// view of a store that the proxies' initTable and validateTable receive.
package io.realm.internal;

public class ImplicitTransaction {

    private final Store store;

    public ImplicitTransaction(Store store) {
        this.store = store;
    }

    public boolean hasTable(String name) {
        return store.hasTable(name);
    }

    /**
     * Returns the table, creating it empty at once when absent (initTable relies on this to stop
     * recursing through cyclic links).
     */
    public Table getTable(String name) {
        return store.getTable(name);
    }

    public String getPath() {
        return store.getPath();
    }
}
