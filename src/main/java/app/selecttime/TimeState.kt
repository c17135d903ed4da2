/*
 * Holds the start and end of the chosen window as formatted strings.
 */
package app.selecttime

data class TimeState(
    val startTime: String,
    val endTime: String,
)
