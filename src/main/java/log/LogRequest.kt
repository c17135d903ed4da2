/*
 * Bundles request and device identifiers with two Processor values, from and to.
 */
package log

import datetime.Processor

data class LogRequest(
    val requestId: String,
    val deviceId: String,
    val from: Processor,
    val to: Processor
)
