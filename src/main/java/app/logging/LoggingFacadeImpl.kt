/*
 * Sets up app logging once: it picks Logger trees by build type, plants them, then collects user
 * IDs and forwards them to the ScreenTracker. Debug logs to console only, staging to file, console
 * and remote, and production to remote only.
 */
package app.logging

import buildinfo.AppBuildConfig
import buildinfo.BuildType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logger.Loggable
import logging.Logger
import logger.createLogger
import session.UserIdProvider
import trees.ConsoleTree
import trees.FileReportingTree
import trees.RemoteTree

/**
 * Facade for app's logging.
 * Plants log trees based on the build type and passes user ID updates to [ScreenTracker].
 */
class LoggingFacadeImpl(
    private val firebaseLogger: ScreenTracker,
    private val userLoggedIdProvider: UserIdProvider,
    private val appBuildConfig: AppBuildConfig,
    private val fileReportingTree: FileReportingTree
) : LoggingInitializer, Loggable by createLogger() {

    private var initialized = false

    override fun initialize() {
        if (initialized) {
            return
        }

        // Set before planting, so a repeated call returns early instead of planting trees twice
        // and starting a second collector.
        initialized = true

        val trees: Array<Logger.Tree> = when (appBuildConfig.buildType) {
            BuildType.DEBUG -> arrayOf(ConsoleTree())
            BuildType.STAGING -> arrayOf(
                fileReportingTree,
                ConsoleTree(),
                RemoteTree()
            )
            BuildType.PRODUCTION -> arrayOf(RemoteTree())
        }

        Logger.plant(*trees)

        listenUserUpdates()
    }

    /**
     * Every emitted ID is logged, but distinctUntilChanged passes only changed ones on to
     * setUserId; for example 5, 5, 7 logs three times and sets twice.
     */
    fun listenUserUpdates(): Job = userLoggedIdProvider.userIds
        .onEach { id ->
            if (logEnabled) Logger.i(loggerTag, "User ID updated, new ID: $id")
        }
        .distinctUntilChanged()
        .onEach { id ->
            firebaseLogger.setUserId(id)
        }
        .launchIn(CoroutineScope(Dispatchers.IO))
}
