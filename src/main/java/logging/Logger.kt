package logging

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's logging facade: messages go to every planted [Tree]; with none planted they are dropped.
 */
object Logger {

    /** A destination for log messages; [priority] is one of android.util.Log's levels. */
    abstract class Tree {
        abstract fun log(priority: Int, tag: String, message: String, throwable: Throwable?)
    }

    private val trees = CopyOnWriteArrayList<Tree>()

    val hasTrees: Boolean get() = trees.isNotEmpty()

    fun plant(vararg tree: Tree) {
        trees.addAll(tree)
    }

    fun uprootAll() {
        trees.clear()
    }

    fun d(tag: String, message: String) = dispatch(Log.DEBUG, tag, message, null)

    fun log(tag: String, message: String) = d(tag, message)

    fun debug(tag: String, message: String) = d(tag, message)

    fun warn(tag: String, message: String) = logWarning(tag, message)

    fun i(tag: String, message: String) = dispatch(Log.INFO, tag, message, null)

    fun e(tag: String, message: String) = dispatch(Log.ERROR, tag, message, null)

    fun logWarning(tag: String, message: String) = dispatch(Log.WARN, tag, message, null)

    fun logError(tag: String, throwable: Throwable, message: String) =
        dispatch(Log.ERROR, tag, message, throwable)

    private fun dispatch(priority: Int, tag: String, message: String, throwable: Throwable?) {
        trees.forEach { it.log(priority, tag, message, throwable) }
    }
}
