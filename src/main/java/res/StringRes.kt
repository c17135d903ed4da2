package res

/** The app's texts by name, under the name the quick filters import. */
typealias StringRes = resources.StringRes
