/*
 * Checks two logging layers: the Logger facade, which passes messages only to planted trees, and
 * app.log.Logger, which filters by LogLevel. tree records each call as priority/tag/message in
 * seen. tearDown uproots every tree so none carries into the next test.
 */
package logging

import android.util.Log
import app.log.LogLevel
import app.log.NoOpLogger
import app.logging.logUnexpectedState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LoggingTest {

    private val seen = mutableListOf<String>()
    private val tree = object : Logger.Tree() {
        override fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
            seen += "$priority/$tag/$message"
        }
    }

    @After
    fun tearDown() = Logger.uprootAll()

    @Test
    fun messagesReachPlantedTreesOnlyAndTagNamesTheCaller() {
        val loggable = Tagged()
        assertEquals("Tagged", loggable.loggerTag)
        // With no tree planted, logging is off, so the debug message below reaches nothing.
        assertFalse(loggable.logEnabled)
        Logger.d(loggable.loggerTag, "dropped")
        Logger.plant(tree)
        assertTrue(loggable.logEnabled)
        Logger.logWarning("t", "w")
        // Only the warning reaches the tree; the debug message was dropped before any tree was
        // planted.
        assertEquals(listOf("${Log.WARN}/t/w"), seen)
        assertEquals("MINDBOX", createLogger(tag = "MINDBOX").loggerTag)
    }

    @Test
    fun unexpectedStateIsLoggedAsErrorAndStateKept() {
        Logger.plant(tree)
        // Logs an error under the receiver's tag and returns the given state unchanged.
        val state = Tagged().logUnexpectedState("idle", "click")
        assertEquals("idle", state)
        assertEquals(listOf("${Log.ERROR}/Tagged/Unexpected state idle for event click."), seen)
    }

    @Test
    fun levelLoggerPassesOnlyMessagesAtOrAboveItsLevel() {
        val lines = mutableListOf<String>()
        val logger = object : app.log.Logger(LogLevel.WARNING) {
            override fun log(level: LogLevel, msg: String) { lines += "$level $msg" }
        }
        logger.debug("d"); logger.info("i"); logger.warning("w"); logger.error("e")
        // NONE passes nothing, not even errors.
        logger.level = LogLevel.NONE
        logger.error("gone")
        assertEquals(listOf("WARNING w", "ERROR e"), lines)
        assertEquals(LogLevel.NONE, NoOpLogger().level)
    }

    /**
     * Delegates Loggable to createLogger(), which gives this class's simple name as its tag.
     */
    private class Tagged : Loggable by createLogger()
}
