/*
 * Presenter of the treatment plan screen, which owns five delegates and forwards logout and ids to
 * them. The details delegate also serves as the host's navigation to linked records and as its
 * appointment actions. setMedicalDataId and setMedicalRecordId pass each id to every item of
 * delegates that implements the matching setter interface; any other item never receives the id.
 */
package ui.treatmentplan.details

import app.analytics.PreviousScreen
import app.garnezo.GarneZoDelegateHost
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
import treatmentplan.TreatmentPlanCompletionPresenter
import treatmentplan.TreatmentPlanPresenter
import treatmentplan.TreatmentPlanProgressView
import treatmentplan.TreatmentPlanView
import user.UserIdProvider

/**
 * Holds the treatment plan screen's delegates: the plan's details (which open linked records and
 * book appointments), its completion, signatures, files and logout.
 */
class TreatmentPlanDetailsPresenter(
    previousScreen: PreviousScreen?,
    provider: UserIdProvider,
    router: AppRouter,
    actionProcessor: ActionProcessor,
) : BasePresenter<Any>(), GarneZoDelegateHost<Any> {

    /**
     * Only this delegate takes the user id provider and the previous screen.
     */
    val detailsDelegate: TreatmentPlanPresenter<TreatmentPlanView> = TreatmentPlanPresenter(provider, router, actionProcessor, previousScreen)
    val completionDelegate: TreatmentPlanCompletionPresenter<TreatmentPlanProgressView> = TreatmentPlanCompletionPresenter(router, actionProcessor)
    val digitalSignatureDelegate: DigitalSignatureDelegate<Any> = DigitalSignatureDelegate(router, actionProcessor)
    val fileHandlerDelegate: FileHandlerDelegate<Any> = FileHandlerDelegate()
    val logoutDelegate: LogoutPresenter<Any> = LogoutPresenter(router, actionProcessor)

    /**
     * Both host properties return the same details delegate object, so record navigation and
     * appointment booking go through one instance.
     */
    override val goToMedDataDetailsDelegate: GoToMedDataDetailsDelegate
        get() = detailsDelegate

    override val medDataAppointmentDelegate: AppointmentActions
        get() = detailsDelegate

    /**
     * Only the logout delegate handles logout.
     */
    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        delegates.filterIsInstance<MedDataIdSetter>().forEach { it.setMedicalDataId(medicalDataId) }
    }

    override fun setMedicalRecordId(medicalRecordId: Long) {
        delegates.filterIsInstance<MedRecordIdSetter>().forEach { it.setMedicalRecordId(medicalRecordId) }
    }
}

/** The plan's details screen for [destination], with its ids and the destination itself. */
fun screenFor(destination: me.ondoc.patient.core.navigation.Destination.GarneZoDetails.View.TreatmentPlanDetails) = screens.FragmentScreen(
    TreatmentPlanDetailsFragment::class.java.name,
    androidx.core.os.bundleOf(
        "extra::med_data_id" to destination.treatmentPlanId,
        "extra::med_record_id" to (destination.medRecordId ?: 0L),
        "DESTINATION_KEY" to destination,
    )
)
