package core

/** The app's texts by name, under the name the analyses sheets import. */
typealias StringRes = resources.StringRes
