package trees

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Logger

/**
 * Sends warnings and errors to Crashlytics: the message into the next report's log, the
 * throwable as a non-fatal report.
 */
class RemoteTree : Logger.Tree() {
    override fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
        if (priority < Log.WARN) return
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log("$tag: $message")
        throwable?.let(crashlytics::recordException)
    }
}
