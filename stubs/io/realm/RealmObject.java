// Stands in for Realm Java 10 (io.realm.RealmObject): in memory, see RealmStore.
package io.realm;

/** Base class of the model classes. */
public abstract class RealmObject implements RealmModel {

    /** Set once the object is stored. */
    transient boolean managed;

    public final void deleteFromRealm() {
        RealmStore.STORE.checkInTransaction();
        RealmStore.STORE.remove(this);
    }

    /** False once a stored object has been deleted; an object never stored stays valid. */
    public final boolean isValid() {
        return !managed || RealmStore.STORE.contains(this);
    }

    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        RealmStore.STORE.addListener(this, listener);
    }

    public final <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        RealmStore.STORE.removeListener(this, listener);
    }

    public final void removeAllChangeListeners() {
        RealmStore.STORE.removeListener(this, null);
    }
}
