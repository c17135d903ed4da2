package draneLio

import me.ondoc.data.models.ClinicModel
import presentation.BaseView

/**
 * Screen fed by ClinicPresenter: a loading flag and one optional clinic.
 */
interface ClinicView : BaseView {
    fun showLoading(isLoading: Boolean)
    fun showClinic(clinic: ClinicModel?)
}
