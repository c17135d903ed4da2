package app.clinic.view

import clinicscope.ClinicIdAware
import errors.ErrorInterceptor
import mvp.ViewDelegate
import tagging.Taggable

/**
 * Delegate contract for clinic screens that show favorite state: it works on the clinic set last
 * and loads it on [loadData].
 */
interface ClinicContract<View : FavoriteView> : ViewDelegate<View>, Taggable, ClinicIdAware {
    fun loadData()

    /** Errors go to the view; no interceptor is used. */
    override fun setErrorInterceptor(errorInterceptor: ErrorInterceptor) {}
}
