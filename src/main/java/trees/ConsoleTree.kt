package trees

import android.util.Log
import logging.Logger

/** Writes every message to the device log (logcat). */
class ConsoleTree : Logger.Tree() {
    override fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
        val text = if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable)
        Log.println(priority, tag, text)
    }
}
