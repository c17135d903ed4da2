package paging

/** The server list read page by page, imported here under this package. */
typealias PagedList<T> = me.ondoc.patient.libs.network.PagedList<T>
