package pagination

import errors.map as errorText

/** A server list's pages under the tickets' paging's names. */
object PagedData {
    /** A page read. */
    typealias Loaded<T> = me.ondoc.patient.libs.network.PagedList.Page<T>
}

/** A failure's cause as the events carry it. */
fun Throwable.map(): String = errorText()
