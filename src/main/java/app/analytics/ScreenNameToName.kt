package app.analytics

/** The screen's name as the server's analytics take it. */
fun PreviousScreen.toName(): String = map()
