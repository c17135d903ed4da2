package es0

import counters.formatCounter

/** A menu row's counter as its text. */
fun Int.format(): String = formatCounter(this)
