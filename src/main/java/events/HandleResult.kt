package events

import kotlinx.coroutines.channels.ChannelResult
import logging.Logger

/** Logs an effect that could not be delivered to its screen. */
fun handleResult(result: ChannelResult<*>) {
    if (result.isFailure) Logger.logWarning("Effects", "An effect was not delivered: $result")
}
