// Stand-in for Realm's io.realm.internal.RealmObjectProxy, written for this app's calls: the
// marker interface of the generated io.realm.*RealmProxy classes.
package io.realm.internal;

public interface RealmObjectProxy {
}
