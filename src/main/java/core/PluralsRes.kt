package core

/** The app's plural texts by name, under the name the company rows import. */
typealias PluralsRes = resources.PluralsRes
