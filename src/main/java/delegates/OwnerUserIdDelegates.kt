package delegates

import kotlin.properties.ReadOnlyProperty
import repository.AuthInteractor
import storage.KeyValueStorage

/** The signed-in user's id as kept in the storage, read on each access (-1 when none). */
object OwnerUserIdDelegates {
    fun create(storage: KeyValueStorage): ReadOnlyProperty<Any?, Long> =
        ReadOnlyProperty { _, _ -> storage.getLong(AuthInteractor.KEY_OWNER_USER_ID) }
}
