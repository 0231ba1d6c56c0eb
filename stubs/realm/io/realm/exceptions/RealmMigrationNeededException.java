// Stand-in for Realm's io.realm.exceptions.RealmMigrationNeededException, written for this app's
// calls: the proxies' validateTable throws it when a table does not match its model.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String path, String message) {
        super(message + " (" + path + ")");
    }
}
