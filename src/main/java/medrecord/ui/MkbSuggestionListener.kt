package medrecord.ui

/**
 * Events from an Mkb suggestion lookup: start, failure, or the chosen id and title; a screen that
 * shows neither the lookup's progress nor its failure (the medicine's) leaves those two empty.
 */
interface MkbSuggestionListener {
    fun onLoadStarted() {}
    fun onError(error: Throwable) {}
    fun onSuggestionSelected(id: Long, title: String)
}
