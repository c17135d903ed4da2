/*
 * Pairs a log text with a Processor value held as zonedDateTime.
 */
package log

import datetime.Processor

data class LogResponse(
    val zonedDateTime: Processor,
    val log: String
)
