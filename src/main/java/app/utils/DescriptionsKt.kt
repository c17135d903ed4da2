package app.utils

import values.ValueSource

// The receiver only scopes the call; the text comes from the shared value source
fun Describable.describe() = ValueSource.DEFAULT.next().toString()
