package fi0

// A server list read page by page, and the failures' texts, under the doctor picker's names.
typealias PagedResult<T> = me.ondoc.patient.libs.network.PagedList<T>
typealias ErrorMappers = errors.ErrorMessageResolver
