/*
 * View contract for the clinics overview, adding access-denied and phone-verification prompts to
 * the inherited delegate views.
 */
package clinics.overview

import app.clinic.view.ClinicCallBackView
import app.clinic.view.ClinicChatStarterView
import app.clinic.view.FavoriteView
import auth.flow.LogoutView
import clinicsoverview.ClinicsOverviewDelegateView

interface ClinicsOverviewView : ClinicsOverviewDelegateView, ClinicChatStarterView, ClinicCallBackView, FavoriteView, LogoutView {
    fun showAccessDenied()
    fun showPhoneVerification()
}
