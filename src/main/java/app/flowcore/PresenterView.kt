package app.flowcore

import mvp.ViewState
import java.util.HashMap

/** The screen of a multi-step flow: it shows a step, or leaves when the flow is left. */
interface PresenterView : ViewState {
    /** Shows the step [tag] with its [args]; [percent] of the flow is done with it. */
    fun showStep(tag: Int, args: HashMap<String, Any?>, percent: Int)

    fun navigateUp()
}
