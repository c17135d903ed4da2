package app.compat2

import errors.map

typealias PagedDates<T> = me.ondoc.patient.libs.network.PagedList<T>

/** The user's message for a failure. */
object ErrorMappers {
    fun map(error: Throwable): String = error.map()
}
