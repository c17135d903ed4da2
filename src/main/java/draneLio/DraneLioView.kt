package draneLio

import me.ondoc.data.models.DoctorDraneLioRequest
import presentation.BaseView

/**
 * Shows a created request, toggles submit, and reports submission errors.
 */
interface DraneLioView : BaseView {
    fun showRequest(model: DoctorDraneLioRequest)
    fun setSubmitEnabled(enable: Boolean)
    fun showError(throwable: Throwable)
}
