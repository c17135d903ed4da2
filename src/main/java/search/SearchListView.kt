package search

/** A list screen that the user narrows with a search query. */
interface SearchListView
