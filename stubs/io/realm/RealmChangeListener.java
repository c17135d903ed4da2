// Stands in for Realm Java 10 (io.realm.RealmChangeListener): in memory, see RealmStore.
package io.realm;

/** Called after a commit that changed the object or results it was added to. */
public interface RealmChangeListener<T> {

    void onChange(T t);
}
