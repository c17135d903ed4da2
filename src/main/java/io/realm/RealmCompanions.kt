package io.realm

/**
 * A model with a numeric id.
 */
interface v_2 {
    var id: Long
}

/**
 * Marker of a model; it declares nothing.
 */
interface f_2

/**
 * A wrapper type, stored in the models as the string toType returns.
 */
interface c2_2 {
    fun toType(): String
}

/**
 * A model companion: names the model class that queries run on.
 */
interface p0_2<M> {
    val clazz: Class<M>
}

/**
 * A model companion with the lookups by id.
 */
interface u_2<M> : p0_2<M> where M : RealmModel, M : v_2 {

    fun findById(realm: Realm, id: Long): M? =
        realm.where(clazz).equalTo(v_2::id.name, id).findFirst()

    /** Needs an open write transaction. */
    fun new(realm: Realm): M = realm.createObject(clazz)

    /** A row created on a miss gets the id. */
    fun findOrCreate(realm: Realm, id: Long): M =
        findById(realm, id) ?: new(realm).also { it.id = id }
}
