package app.ui.state

// Initial list items shown before the first page arrives.
val eventTypes = generateSequence { ScreenEffect.Shim }.take(10).toList()
