package delegates

import kotlin.properties.ReadOnlyProperty
import storage.KeyValueStorage

/** The signed-in user's id, under the name some callers use (see [OwnerUserIdDelegates]). */
fun ownerIdDelegate(storage: KeyValueStorage): ReadOnlyProperty<Any?, Long> = OwnerUserIdDelegates.create(storage)
