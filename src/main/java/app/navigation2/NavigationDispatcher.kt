/*
 * Turns navigator calls into navigation commands and queues them in a buffered channel that the
 * consumer reads through the source flow. Every call uses trySend, so callers never suspend. If
 * the buffer is full or the channel is closed, the command is dropped and only a log line records
 * it. Commands that are sent reach the collector in the order they were sent.
 */
package app.navigation2

import android.os.Parcelable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import logging.Loggable
import logging.Logger
import logging.createLogger
import logging.log
import navigation.keys.ScreenKey

class NavigationDispatcher<Destination : Parcelable> : Navigator<Destination>, NavigationCommandSource, Loggable by createLogger() {

    /**
     * Channel.BUFFERED uses the library's default buffer size; once that many commands wait
     * unread, further sends fail instead of waiting.
     */
    private val commandChannel = Channel<NavigationCommand>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each command to a single collector, so with several collectors the
     * commands are split between them, not copied.
     */
    override val source: Flow<NavigationCommand> = commandChannel.receiveAsFlow()

    override fun navigateBack() {
        if (!commandChannel.trySend(NavigateBackCommand()).isSuccess) {
            Logger.log(loggerTag, "Failed to emit navigation command to open previous screen")
        }
    }

    override fun popUpTo(screenRoute: String, isInclusive: Boolean) {
        if (!commandChannel.trySend(PopUpTo(screenRoute, isInclusive)).isSuccess) {
            Logger.log(loggerTag, "Failed to emit navigation command to pop up to the screen $screenRoute")
        }
    }

    override fun navigateToMain() {
        if (!commandChannel.trySend(PopToStartCommand()).isSuccess) {
            Logger.log(loggerTag, "Failed to emit navigation command to go to the main screen")
        }
    }

    override fun forwardTo(
        destination: Destination,
        popUpTo: ScreenKey<out Destination>?,
        sharedElement: SharedElement?,
        navigationSource: NavigationSource?,
        resultKey: Long?,
    ) {
        // The ID comes from the process-wide atomic counter, so each forward command gets a new,
        // larger ID, even across several dispatchers.
        val result = NavigationCommand.NavigateToCommand(
            navigationId = NavigationIdGenerator.nextNavigationId.incrementAndGet(),
            popUpTo = popUpTo,
            destination = destination,
            navigationSource = navigationSource,
            resultKey = resultKey,
        ).withSharedElement(sharedElement)
        if (!commandChannel.trySend(result).isSuccess) {
            Logger.log(loggerTag, "Failed to emit navigation command to open destination: $destination")
        }
    }
}
