/*
 * Formats each message as one line with its time, level letter and tag, adds the stack trace when
 * there is one, and appends the line to the file, creating its folders first.
 */
package trees

import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import logging.Logger

/** Appends every message, with its time and level, to [file], so a report can attach it. */
class FileReportingTree(private val file: File) : Logger.Tree() {

    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    /**
     * Calls are serialized, so lines from different threads do not interleave and the single
     * SimpleDateFormat is never used by two threads at once.
     */
    @Synchronized
    override fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
        // LEVELS is indexed from Log.VERBOSE, so priority 6 (Log.ERROR) gives index 4, which is
        // 'E'; a priority outside 2..7 gives '?'.
        val level = LEVELS.getOrElse(priority - Log.VERBOSE) { '?' }
        val line = buildString {
            append(timeFormat.format(Date())).append(' ').append(level).append('/').append(tag)
            append(": ").append(message).append('\n')
            throwable?.let { append(Log.getStackTraceString(it)).append('\n') }
        }
        file.parentFile?.mkdirs()
        file.appendText(line)
    }

    private companion object {
        const val LEVELS = "VDIWEA"
    }
}
