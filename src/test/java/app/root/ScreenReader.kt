package app.root

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.fail

/**
 * Reads and drives what an activity shows, as a user sees it: the texts of its Compose screens
 * (with the state a bar item tells, e.g. its badge) and of its views. [idle] lets the screens
 * settle (the Compose test rule's waitForIdle).
 */
class ScreenReader(private val activity: Activity, private val idle: () -> Unit) {

    /** Each text on the screen; a Compose node's texts joined, its state after a '|'. */
    fun texts(): List<String> {
        runFrame()
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            if (view is ViewRootForTest) {
                view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).forEach { node ->
                    val text = node.texts().joinToString(" ")
                    val state = node.config.getOrNull(SemanticsProperties.StateDescription)
                    if (text.isNotEmpty()) texts += if (state != null) "$text|$state" else text
                }
            }
            if (view is TextView && view.isShown && view.text.isNotEmpty()) texts += view.text.toString()
            if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(activity.window.decorView)
        return texts
    }

    fun hasText(text: String): Boolean = texts().any { it == text || it.startsWith("$text|") || it.startsWith(text) }

    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("Not shown: $what; the screen shows ${texts()}")
            runFrame()
            Thread.sleep(10)
        }
    }

    fun waitForText(text: String) = waitFor(text) { hasText(text) }

    /** Clicks the Compose node whose text is [text]. */
    fun click(text: String) {
        waitForText(text)
        val node = nodes().first { text in it.texts() }
        checkNotNull(node.config.getOrNull(SemanticsActions.OnClick)) { "$text can't be clicked" }.action?.invoke()
        runFrame()
    }

    private fun nodes(): List<SemanticsNode> {
        val nodes = mutableListOf<SemanticsNode>()
        fun collect(view: View) {
            if (view is ViewRootForTest) nodes += view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(activity.window.decorView)
        return nodes
    }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()

    private fun runFrame() {
        idle()
    }
}
