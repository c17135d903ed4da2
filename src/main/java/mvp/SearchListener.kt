package mvp

/** What a searchable list's screen hands its presenter: the typed query. */
interface SearchListener {
    fun onSearch(query: String)
}
