package paging

import errors.map

/** A failure's cause as the events carry it. */
fun errorCause(failure: Throwable): String = failure.map()
