package io.realm

/**
 * Opens handles on the default Realm.
 */
object f1_2 {

    /** A new handle; the caller closes it. */
    fun b(): Realm = Realm.getDefaultInstance()

    /** A handle opened on first use; the owner closes it. */
    fun c(): Lazy<Realm> = lazy { b() }
}

fun defaultRealm(): Realm = f1_2.b()

fun lazyRealm(): Lazy<Realm> = f1_2.c()

fun c(): Lazy<Realm> = f1_2.c()

object RealmLazy {

    fun create(): Lazy<Realm> = f1_2.c()
}
