package delegates

import kotlin.properties.ReadOnlyProperty
import storage.KeyValueStorage

/** Key of the ID of the user who owns the stored values. */
const val OWNER_ID_KEY = "owner_id"

/**
 * Reads the owner's user ID from [storage] at each access, -1 when none is stored.
 */
fun ownerIdDelegate(storage: KeyValueStorage): ReadOnlyProperty<Any?, Long> =
    ReadOnlyProperty { _, _ -> storage.getString(OWNER_ID_KEY)?.toLongOrNull() ?: -1L }
