/*
 * A stateful presenter that only creates and exposes a filter delegate built from the given city
 * search mode and mode.
 */
package app.valvino

import welsavio.WelsaVioFilterPresenterDelegate
import mvp.BaseStatefulPresenter
import mvp.CitySearchMode

class WelsaVioFilterPresenter(
    citySearchMode: CitySearchMode,
    mode: WelsaVioFilterPresenterDelegate.Mode
) : BaseStatefulPresenter<Any>() {

    val welsaVioFilterDelegate = WelsaVioFilterPresenterDelegate<Any>(citySearchMode, mode)
}
