/*
 * Joins the view contracts that the insurance presenter's delegates drive and adds two phone
 * prompts, one to verify a phone and one to add a phone.
 */
package app.insurance.activeprogram

import app.clinic.view.ClinicCallBackView
import app.clinic.view.ClinicChatStarterView
import auth.flow.LogoutView
import chat.AddChatView
import filehandler.FileHandlerView
import insurance.InsuranceAuthUrlView
import insurance.InsuranceDetailsView

interface InsuranceView : InsuranceAuthUrlView,
        ClinicCallBackView,
        FileHandlerView,
        InsuranceDetailsView,
        ClinicChatStarterView,
        AddChatView,
        LogoutView
{

    fun showPhoneVerification()

    fun showAddPhoneRequired()

}
