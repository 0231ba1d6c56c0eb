// Stand-in helper with no Realm counterpart (it plays the part of Realm's database file), written
// for this app's calls: the in-memory tables of one configuration name, shared by all threads of
// the process, with the write lock and the rollback data of the open write transaction.
package io.realm.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class Store {

    private static final Map<String, Store> STORES = new HashMap<String, Store>();

    private final String path;
    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();
    /** -1 until the schema has been created. */
    private long version = -1;
    /** Held by the thread of the open write transaction, across calls (even network requests). */
    private final ReentrantLock writeLock = new ReentrantLock();
    /** Tables changed in the open transaction, with their state at their first change. */
    private final Map<Table, Object> saved = new IdentityHashMap<Table, Object>();
    private final List<String> created = new ArrayList<String>();

    private Store(String path) {
        this.path = path;
    }

    /**
     * The store of a configuration name: created empty on first use, then kept for the process.
     */
    public static synchronized Store get(String name) {
        Store store = STORES.get(name);
        if (store == null) {
            store = new Store(name);
            STORES.put(name, store);
        }
        return store;
    }

    public String getPath() {
        return path;
    }

    public synchronized long getVersion() {
        return version;
    }

    public synchronized void setVersion(long version) {
        checkWrite();
        this.version = version;
    }

    public synchronized boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    public synchronized Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            checkWrite();
            table = new Table(this, name);
            tables.put(name, table);
            created.add(name);
        }
        return table;
    }

    synchronized List<Table> tables() {
        return new ArrayList<Table>(tables.values());
    }

    /** Blocks until no other thread has a write transaction open. */
    public void lockWrite() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        }
        writeLock.lock();
    }

    public void commit() {
        synchronized (this) {
            saved.clear();
            created.clear();
        }
        writeLock.unlock();
    }

    /** Puts back every table changed since lockWrite, drops the tables it created, and unlocks. */
    public void rollback() {
        synchronized (this) {
            for (Map.Entry<Table, Object> entry : saved.entrySet()) {
                entry.getKey().restore(entry.getValue());
            }
            for (String name : created) {
                tables.remove(name);
            }
            saved.clear();
            created.clear();
        }
        writeLock.unlock();
    }

    /** Called under this store's monitor before each change of the table's data or columns. */
    void beforeWrite(Table table) {
        checkWrite();
        if (!saved.containsKey(table)) {
            saved.put(table, table.save());
        }
    }

    private void checkWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
