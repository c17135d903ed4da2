package recycler

/** How many rows of a list can be picked: none, one, or several (then a select button confirms). */
enum class SelectionMode { NONE, SINGLE, MULTIPLE }
