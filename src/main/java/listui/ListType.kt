package listui

/** How many items of a list can be chosen. */
enum class ListType { SINGLE, MULTIPLE }
