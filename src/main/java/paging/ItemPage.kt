/*
 * Names the network paged list's page type for this package's paging code.
 */
package paging

typealias ItemPage<T> = me.ondoc.patient.libs.network.PagedList.Page<T>
