// Stands in for Realm Java 10 (io.realm.Sort): in memory, see RealmStore.
package io.realm;

/** The order of RealmQuery.sort. */
public enum Sort {
    ASCENDING,
    DESCENDING
}
