package app.analytics

/** The screen's name in analytics. */
fun PreviousScreen.toScreenName(): String = toString()

/** The entry point's name in analytics. */
fun EntryPoint.toEntryPointName(): String = name.lowercase()
