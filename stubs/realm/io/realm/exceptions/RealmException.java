// Stand-in for Realm's io.realm.exceptions.RealmException, written for this app's calls: thrown
// by the in-memory store, e.g. when a primary key value is already used by another row.
package io.realm.exceptions;

public class RealmException extends RuntimeException {

    public RealmException(String message) {
        super(message);
    }

    public RealmException(String message, Throwable cause) {
        super(message, cause);
    }
}
