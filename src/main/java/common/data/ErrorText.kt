package common.data

import errors.map as errorText

/** A failure's cause as the events carry it. */
fun Throwable.map(): String = errorText()
