/*
 * Presenter contract for the add/edit screen: takes the entry id and exposes one delegate for
 * saving and picking and one for deleting.
 */
package app.monitoring.indicators

import app.monitoring.VeltaRoAddEditActions
import app.monitoring.VeltaRoIdSetter
import app.monitoring.VeltaRoProgressPresenter
import presentation.Presenter
import presentation.ViewState

interface VeltaRoAddEditPresenter<V: ViewState>: Presenter<V>, VeltaRoIdSetter {

    val veltaRoAddEditDelegate: VeltaRoAddEditActions<*>
    val deleteVeltaRoDelegate: VeltaRoProgressPresenter<*>
}
