/*
 * A presenter that builds four delegates from its constructor's router, processor, provider and
 * previous screen. The one examination delegate serves as the host's med-data details delegate and
 * as its appointment delegate. Medical data and record ids go to every delegate in the base
 * presenter's delegates list that takes them.
 */
package peldenia

import app.analytics.PreviousScreen
import app.garnezo.GarneZoDelegateHost
import app.garnezo.examination.ExaminationPresenter
import app.garnezo.examination.ExaminationView
import auth.flow.LogoutPresenter
import files.FileHandlerDelegate
import garnezo.AppointmentActions
import garnezo.DigitalSignatureDelegate
import garnezo.GoToMedDataDetailsDelegate
import garnezo.MedDataIdSetter
import garnezo.MedRecordIdSetter
import mvp.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import user.UserIdProvider

/**
 * Holds the examination screen's delegates; the examination delegate opens linked records and
 * books appointments.
 */
class PeldeNiaPresenter(
    previousScreen: PreviousScreen?,
    provider: UserIdProvider,
    router: AppRouter,
    actionProcessor: ActionProcessor,
) : BasePresenter<Any>(), GarneZoDelegateHost<Any> {

    val peldeNiaDelegate: ExaminationPresenter<ExaminationView> = ExaminationPresenter(provider, router, previousScreen, actionProcessor)
    val digitalSignatureDelegate: DigitalSignatureDelegate<Any> = DigitalSignatureDelegate(router, actionProcessor)
    val fileHandlerDelegate: FileHandlerDelegate<Any> = FileHandlerDelegate()
    val logoutDelegate: LogoutPresenter<Any> = LogoutPresenter(router, actionProcessor)

    /**
     * Both overrides return the same examination instance, so navigation and booking share its
     * state.
     */
    override val goToMedDataDetailsDelegate: GoToMedDataDetailsDelegate
        get() = peldeNiaDelegate

    override val medDataAppointmentDelegate: AppointmentActions
        get() = peldeNiaDelegate

    /**
     * Logout goes through the logout delegate's onPerformLogout.
     */
    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        // Each delegate that implements MedDataIdSetter gets the id. If none implements it, the
        // call does nothing.
        delegates.filterIsInstance<MedDataIdSetter>().forEach { it.setMedicalDataId(medicalDataId) }
    }

    override fun setMedicalRecordId(medicalRecordId: Long) {
        // Works like setMedicalDataId, for delegates that implement MedRecordIdSetter.
        delegates.filterIsInstance<MedRecordIdSetter>().forEach { it.setMedicalRecordId(medicalRecordId) }
    }
}
