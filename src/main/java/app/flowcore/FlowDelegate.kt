package app.flowcore

import java.util.HashMap

/**
 * Steps a flow's [view] through its [steps] (their tags, in order): the flow starts at the first,
 * each step shown is kept, and a step back shows the one before it, or leaves the flow from the
 * first.
 */
class FlowDelegate<V : PresenterView>(private val steps: List<Int>) {

    var view: V? = null

    private val shown = ArrayDeque<Pair<Int, HashMap<String, Any?>>>()

    fun startFlow(arguments: HashMap<String, Any?>?) {
        shown.clear()
        show(steps.first(), arguments ?: HashMap())
    }

    fun stepBack() {
        shown.removeLastOrNull()
        val previous = shown.removeLastOrNull() ?: return run { view?.navigateUp() }
        show(previous.first, previous.second)
    }

    private fun show(tag: Int, arguments: HashMap<String, Any?>) {
        shown.addLast(tag to arguments)
        view?.showStep(tag, arguments, (steps.indexOf(tag) + 1) * 100 / steps.size)
    }
}
