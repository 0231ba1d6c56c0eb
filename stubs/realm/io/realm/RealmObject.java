// Stand-in for Realm's io.realm.RealmObject, written for this app's calls: the base class of the
// models. All stand-in state is declared here (row and realm), so the Gson exclusion of fields
// declared on RealmObject (NetworkManager) skips it. Both are null while the object is unmanaged.
package io.realm;

import io.realm.internal.Row;

import java.util.Collections;

public abstract class RealmObject {

    protected Row row;
    protected Realm realm;

    /** Deletes the object's row (inside a write transaction); links to it are nulled or dropped. */
    public void removeFromRealm() {
        if (row == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realm.checkIfValid();
        row.getTable().removeRows(Collections.singletonList(row));
    }

    /** True while the object is bound to a row that has not been deleted. */
    public boolean isValid() {
        return row != null && row.isAttached();
    }
}
