package listing

import mvp.ListDataSource

/**
 * Loads a searchable list for a screen: [onSearch] loads the first page for the query; the list
 * belongs to the clinic given by [setClinicId].
 */
interface ListDelegateBase<T, V> : ListDataSource<T, V> {
    fun onSearch(query: String)

    fun setClinicId(clinicId: Long)
}
