// Stands in for Realm Java 10 (io.realm.RealmResults): in memory, see RealmStore.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The live rows of a query: it runs again after every write. An iterator goes over the rows as
 * they were when it was made, so rows may be changed or deleted while iterating.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private List<E> rows;
    private int rowsVersion;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    List<E> rows() {
        RealmStore store = RealmStore.STORE;
        if (rows == null || rowsVersion != store.version() || store.isInTransaction()) {
            rowsVersion = store.version();
            rows = query.evaluate();
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    /** Deletes every row; false when there was none. */
    public boolean deleteAllFromRealm() {
        RealmStore.STORE.checkInTransaction();
        List<E> deleted = new ArrayList<>(rows());
        for (E row : deleted) {
            RealmStore.STORE.remove(row);
        }
        return !deleted.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        RealmStore.STORE.addListener(this, listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        RealmStore.STORE.removeListener(this, listener);
    }
}
