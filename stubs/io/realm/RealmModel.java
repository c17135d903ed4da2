// Stands in for Realm Java 10 (io.realm.RealmModel): in memory, see RealmStore.
package io.realm;

/** Marks a class whose objects the Realm stores. */
public interface RealmModel {
}
