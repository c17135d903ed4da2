package app.authflow

import android.os.Bundle

/** A screen that hosts a flow: it starts the flow with the screen's [args]. */
interface FlowScreen {
    fun onStartFlow(args: Bundle?)
}
