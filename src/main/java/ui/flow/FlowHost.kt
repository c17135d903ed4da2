/*
 * Presenter that exposes the FlowDelegate which drives a step flow.
 */
package ui.flow

import app.flowcore.FlowDelegate
import app.flowcore.PresenterView
import app.presenter.Presenter

interface FlowHost<V : PresenterView> : Presenter<V> {
    val flowDelegate: FlowDelegate<V>
}
