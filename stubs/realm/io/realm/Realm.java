// Stand-in for Realm's io.realm.Realm (0.82-era API), written for this app's calls. One in-memory
// Store per configuration name is shared by all threads of the process; each thread gets its own
// Realm instance (the same one again on the same thread, reference counted). Write transactions
// take the store's write lock, which waits for the transaction of another thread to end.
// There is no generated mediator: the proxy of a model X is io.realm.XRealmProxy, whose static
// initTable, validateTable and copyOrUpdate are called by reflection.
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Store;
import io.realm.internal.Table;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Realm {

    /** The models of the app (com.mellarix.learn.data.model), by simple name. */
    private static final String[] MODELS = {
            "Author", "Comment", "Discussion", "Folder", "LODownloaded", "LOHighlighted", "LOLinked",
            "LOWeekly", "LastSearch", "Learner", "LearningObject", "Theme", "Tracking", "Training",
            "TrainingSession"};

    private static RealmConfiguration defaultConfiguration;

    /** The open instances of the current thread, by configuration name. */
    private static final ThreadLocal<Map<String, Realm>> INSTANCES = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<String, Realm>();
        }
    };

    /**
     * The store the proxies' static column indexes were last set for (by validateTable). They
     * are set again whenever an instance of another store is handed out.
     */
    private static Store validatedStore;

    private RealmConfiguration configuration;
    private final Store store;
    private final Thread thread = Thread.currentThread();
    private int references;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = Store.get(configuration.getName());
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * The instance of the default configuration for the current thread (the same one again until
     * its last close). Creates the schema of a new store, or migrates a store whose stored
     * version is lower than the configuration's.
     */
    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new NullPointerException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        Map<String, Realm> instances = INSTANCES.get();
        Realm realm = instances.get(configuration.getName());
        boolean created = realm == null;
        if (created) {
            realm = new Realm(configuration);
        }
        realm.references++;
        try {
            // a new configuration of the same name (e.g. a higher schema version) applies at once
            realm.configuration = configuration;
            realm.prepareSchema();
            validateSchema(realm);
        } catch (RuntimeException e) {
            realm.references--;
            throw e;
        }
        if (created) {
            instances.put(configuration.getName(), realm);
        }
        return realm;
    }

    /** Creates the tables of a new store, or runs the migration when the stored version is lower. */
    private void prepareSchema() {
        long wanted = configuration.getSchemaVersion();
        long stored = store.getVersion();
        if (stored == wanted) {
            return;
        }
        beginTransaction();
        try {
            stored = store.getVersion();
            if (stored < 0) {
                ImplicitTransaction transaction = new ImplicitTransaction(store);
                for (String model : MODELS) {
                    callStatic(proxyClass(model), "initTable", new Class<?>[]{ImplicitTransaction.class}, transaction);
                }
                store.setVersion(wanted);
            } else if (stored < wanted) {
                RealmMigration migration = configuration.getMigration();
                if (migration == null) {
                    throw new RealmMigrationNeededException(getPath(), "Realm on disk need to migrate from v" + stored + " to v" + wanted);
                }
                store.setVersion(migration.execute(this, stored));
            } else if (stored > wanted) {
                throw new IllegalArgumentException("Realm on disk is newer than the one specified: v" + stored + " vs. v" + wanted);
            }
            commitTransaction();
        } catch (RuntimeException e) {
            cancelTransaction();
            throw e;
        }
        synchronized (Realm.class) {
            validatedStore = null;
        }
    }

    /** Runs every proxy's validateTable for the realm's store, unless it was the last one done. */
    private static synchronized void validateSchema(Realm realm) {
        if (validatedStore == realm.store) {
            return;
        }
        ImplicitTransaction transaction = new ImplicitTransaction(realm.store);
        for (String model : MODELS) {
            callStatic(proxyClass(model), "validateTable", new Class<?>[]{ImplicitTransaction.class}, transaction);
        }
        validatedStore = realm.store;
    }

    // ---- life cycle and transactions

    /**
     * Drops one reference; the last one closes the instance (rolling back a transaction left
     * open) and the next getDefaultInstance on this thread makes a new one. The data stay.
     */
    public void close() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("A Realm can only be closed on the thread it was opened on.");
        }
        if (references <= 0) {
            return;
        }
        if (references == 1) {
            if (inTransaction) {
                cancelTransaction();
            }
            INSTANCES.get().remove(configuration.getName());
        }
        references--;
    }

    /** The shared store is always current, so there is nothing to do. */
    public void refresh() {
        checkIfValid();
    }

    /** Waits for the write transaction of another thread to end; a nested begin throws. */
    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        }
        store.lockWrite();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Not in a transaction.");
        }
        inTransaction = false;
        store.commit();
    }

    /** Undoes every change made since beginTransaction. */
    public void cancelTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Not in a transaction.");
        }
        inTransaction = false;
        store.rollback();
    }

    /** Throws IllegalStateException when the instance is closed or used from another thread. */
    protected void checkIfValid() {
        if (references <= 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    /** The configuration name (the same for every instance of that configuration). */
    public String getPath() {
        return store.getPath();
    }

    // ---- objects

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz, getTable(clazz), null);
    }

    /** The table "class_" + simple name of the model. */
    public Table getTable(Class<? extends RealmObject> clazz) {
        return store.getTable("class_" + modelClass(clazz).getSimpleName());
    }

    /** Deletes every object of the class; links to them are nulled or dropped. */
    public void clear(Class<? extends RealmObject> clazz) {
        checkIfValid();
        getTable(clazz).clear();
    }

    /** A new object with default values (a primary key gets "" or 0). */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkIfValid();
        Table table = getTable(clazz);
        return get(clazz, table.addEmptyRow());
    }

    /** A new object with this primary key (String or integer); a taken key throws RealmException. */
    <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
        Table table = getTable(clazz);
        return get(clazz, table.addEmptyRowWithPrimaryKey(primaryKeyValue));
    }

    /** A new proxy bound to the row at this index of the class's table. */
    <E extends RealmObject> E get(Class<E> clazz, long rowIndex) {
        return get(clazz, getTable(clazz).getUncheckedRow(rowIndex));
    }

    <E extends RealmObject> E get(Class<E> clazz, Row row) {
        Class<?> proxy = proxyClass(modelClass(clazz).getSimpleName());
        RealmObject object;
        try {
            object = (RealmObject) proxy.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RealmException("Could not create " + proxy.getName(), e);
        }
        object.realm = this;
        object.row = row;
        return clazz.cast(object);
    }

    /** Copies an unmanaged object (and the objects it links to) into new rows. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return copyOrUpdate(object, false);
    }

    /**
     * Like copyToRealm, but an object whose primary key is already stored overwrites that row.
     * The class must have a primary key. An object of this Realm comes back as it is.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (!getTable(object.getClass()).hasPrimaryKey()) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + modelClass(object.getClass()).getSimpleName());
        }
        return copyOrUpdate(object, true);
    }

    /** copyToRealmOrUpdate of each object; returns the managed objects in the same order. */
    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkIfValid();
        List<E> managed = new ArrayList<E>();
        for (E object : objects) {
            managed.add(copyToRealmOrUpdate(object));
        }
        return managed;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copyOrUpdate(E object, boolean update) {
        Class<?> model = modelClass(object.getClass());
        return (E) callStatic(proxyClass(model.getSimpleName()), "copyOrUpdate",
                new Class<?>[]{Realm.class, model, boolean.class, Map.class},
                this, object, update, new HashMap<RealmObject, RealmObjectProxy>());
    }

    // ---- proxies

    /** The model class of a model or of its proxy. */
    private static Class<?> modelClass(Class<?> clazz) {
        return RealmObjectProxy.class.isAssignableFrom(clazz) ? clazz.getSuperclass() : clazz;
    }

    private static Class<?> proxyClass(String model) {
        String name = "io.realm." + model + "RealmProxy";
        try {
            return Class.forName(name, true, Realm.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new RealmException("Missing proxy class " + name, e);
        }
    }

    /** Calls a static method, passing on what it throws. */
    private static Object callStatic(Class<?> clazz, String name, Class<?>[] types, Object... args) {
        try {
            Method method = clazz.getMethod(name, types);
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RealmException(clazz.getSimpleName() + "." + name + " failed", cause);
        } catch (NoSuchMethodException e) {
            throw new RealmException("Missing method " + clazz.getName() + "." + name, e);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot call " + clazz.getName() + "." + name, e);
        }
    }
}
