/*
 * Defines a presenter contract that runs its request when loadData is called for the entry id that
 * was set.
 */
package app.monitoring

import presentation.Presenter

interface VeltaRoProgressPresenter<View : VeltaRoProgressView> : Presenter<View>, VeltaRoIdSetter {

    fun loadData()
}
