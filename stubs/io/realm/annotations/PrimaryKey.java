// Stands in for Realm Java 10 (io.realm.annotations.PrimaryKey): in memory, see io.realm.RealmStore.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The field copyToRealmOrUpdate matches stored objects by; kept at run time for reflection. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
