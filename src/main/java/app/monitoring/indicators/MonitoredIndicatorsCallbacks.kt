/*
 * Lets the indicator pager report errors back to the screen that hosts it.
 */
package app.monitoring.indicators

interface MonitoredIndicatorsCallbacks {

    fun onError(error: Throwable)
}
