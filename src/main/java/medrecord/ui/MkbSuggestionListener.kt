package medrecord.ui

/**
 * Events from an Mkb suggestion lookup: start, failure, or the chosen id and title.
 */
interface MkbSuggestionListener {
    fun onLoadStarted()
    fun onError(error: Throwable)
    fun onSuggestionSelected(id: Long, title: String)
}
