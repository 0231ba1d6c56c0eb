// Stand-in for Realm's io.realm.RealmList, written for this app's calls. Made with new RealmList()
// (by the app or by Gson) it is a plain list; made by a proxy getter it is a view of a row's link
// list, where add() links the object (copying an unmanaged one into the Realm first) and
// clear() only unlinks.
package io.realm;

import io.realm.internal.LinkView;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E extends RealmObject> extends AbstractList<E> {

    private final List<E> unmanaged;
    private final Class<E> clazz;
    private final LinkView view;
    private final Realm realm;

    public RealmList() {
        unmanaged = new ArrayList<E>();
        clazz = null;
        view = null;
        realm = null;
    }

    RealmList(Class<E> clazz, LinkView view, Realm realm) {
        this.unmanaged = null;
        this.clazz = clazz;
        this.view = view;
        this.realm = realm;
    }

    @Override
    public E get(int location) {
        if (view == null) {
            return unmanaged.get(location);
        }
        realm.checkIfValid();
        return realm.get(clazz, view.getTargetRowIndex(location));
    }

    @Override
    public int size() {
        if (view == null) {
            return unmanaged.size();
        }
        realm.checkIfValid();
        return (int) view.size();
    }

    /**
     * Managed: an object that is not in this Realm is first copied in (copyToRealmOrUpdate when
     * its class has a primary key, else copyToRealm), then linked at the end of the list.
     */
    @Override
    public boolean add(E object) {
        if (view == null) {
            return unmanaged.add(object);
        }
        realm.checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("RealmList does not accept null values");
        }
        if (object.realm == null || !object.realm.getPath().equals(realm.getPath())) {
            object = realm.getTable(clazz).hasPrimaryKey() ? realm.copyToRealmOrUpdate(object) : realm.copyToRealm(object);
        }
        view.add(object.row.getIndex());
        modCount++;
        return true;
    }

    /** Managed: unlinks every object (they stay stored). */
    @Override
    public void clear() {
        if (view == null) {
            unmanaged.clear();
            return;
        }
        realm.checkIfValid();
        view.clear();
        modCount++;
    }

    /** A query over the objects of this (managed) list. */
    public RealmQuery<E> where() {
        if (view == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode");
        }
        realm.checkIfValid();
        return new RealmQuery<E>(realm, clazz, view.getTargetTable(), view.getTargetRows());
    }
}
