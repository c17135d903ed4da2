// Stands in for Realm Java 10 (io.realm.RealmList): in memory, see RealmStore.
package io.realm;

import java.util.ArrayList;

/** A list field of a model; copyToRealm and copyFromRealm copy it with its elements. */
public class RealmList<E> extends ArrayList<E> {
}
