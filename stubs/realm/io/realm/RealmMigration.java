// Stand-in for Realm's io.realm.RealmMigration, written for this app's calls: run by Realm, inside
// a write transaction, when the stored schema version is lower than the configuration's.
package io.realm;

public interface RealmMigration {

    /**
     * Upgrades the store from {@code version} and returns the version reached, which is stored.
     */
    long execute(Realm realm, long version);
}
