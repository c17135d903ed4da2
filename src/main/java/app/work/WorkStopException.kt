/*
 * A CancellationException that also carries the integer reason why work was stopped.
 */
package app.work

import java.util.concurrent.CancellationException

internal class WorkStopException(val reason: Int) : CancellationException()
