/*
 * Combines the chat-starter and callback view contracts with the three outcomes that
 * ClinicCallBackPresenter chooses between.
 */
package doctor.selection

import app.clinic.view.ClinicCallBackView
import app.clinic.view.ClinicChatStarterView
import mvp.ViewState

interface PersonalDoctorView: ViewState, ClinicChatStarterView, ClinicCallBackView {

    fun showOwnerPhoneEmpty()
    fun openPhoneEdit()
    fun requestCallBack()
}
