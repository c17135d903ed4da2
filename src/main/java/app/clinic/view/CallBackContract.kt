/*
 * Delegate contract for a clinic call-back screen: requestCallBack takes a clinic id, an optional
 * doctor id defaulting to null, and a time-request flag defaulting to true.
 */
package app.clinic.view

import annotations.ExtrasRequired
import clinicscope.ClinicIdAware
import errors.ErrorInterceptor
import mvp.ViewDelegate
import tagging.Taggable

@ExtrasRequired
interface CallBackContract<View : ClinicCallBackView> : ViewDelegate<View>, Taggable, ClinicIdAware {

    fun loadData()

    /** Errors go to the view; no interceptor is used. */
    override fun setErrorInterceptor(errorInterceptor: ErrorInterceptor) {}

    fun requestCallBack(clinicId: Long, doctorId: Long? = null, isNeedTimeRequest: Boolean = true)

}
