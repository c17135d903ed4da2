/*
 * View callback receiving the locations of a clinic and its affiliates.
 */
package app.clinic.view

import me.ondoc.data.models.LocationModel
import mvp.ViewState

interface LocationView : ViewState {

    fun showAffiliates(affiliates: List<LocationModel>)

}
