package app.clinic.view

import annotations.ExtrasRequired
import mvp.ViewDelegate
import tagging.Taggable

@ExtrasRequired
interface CallBackContract<View : ClinicCallBackView> : ViewDelegate<View>, Taggable {

    /**
     * By default no doctor is given and the time request is on.
     */
    fun requestCallBack(clinicId: Long, doctorId: Long? = null, isNeedTimeRequest: Boolean = true)

}
