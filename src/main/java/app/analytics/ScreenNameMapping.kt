package app.analytics

/** The name the server's analytics give this screen ([ScreenMapper.map]). */
fun PreviousScreen.map(): String = ScreenMapper.map(this)

/** The screen's name as the server's analytics take it. */
fun PreviousScreen.screen(): String = map()
