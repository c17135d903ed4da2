/*
 * A profile counts as connected exactly when it and its id are non-null.
 */
package settings

import me.ondoc.data.models.EsiaProfileModel

fun EsiaProfileModel?.isConnected() = hasId()

fun EsiaProfileModel?.hasId() = this?.id != null
