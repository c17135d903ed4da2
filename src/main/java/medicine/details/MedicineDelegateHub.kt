/*
 * Presenter that bundles the medicine-details screen's delegates: details navigation and
 * appointment actions, course control, intake updates and logout. A single MedicineDetailsDelegate
 * serves as both the navigation delegate and the appointment delegate. Logout goes to the logout
 * delegate, while record and data ids are fanned out to whichever entries of delegates support
 * them.
 */
package medicine.details

import app.analytics.PreviousScreen
import auth.flow.LogoutPresenter
import app.medication.MedicineCoursePresenter
import app.medication.MedicineDetailsDelegate
import app.medication.MedicineRecommendationsView
import intake.UpdateMedicationIntake
import repository.AppRouter
import app.garnezo.GarneZoDelegateHost
import garnezo.AppointmentActions
import garnezo.GoToMedDataDetailsDelegate
import garnezo.MedDataIdSetter
import garnezo.MedRecordIdSetter
import mvp.BasePresenter
import processing.ActionProcessor
import user.UserIdProvider

class MedicineDelegateHub constructor(
    userLoggedIdProvider: UserIdProvider,
    usecases: AppRouter,
    processor: ActionProcessor,
    previousScreen: PreviousScreen?,
) : BasePresenter<Any>(), GarneZoDelegateHost<Any> {

    val medicineDetailsDelegate = MedicineDetailsDelegate<MedicineRecommendationsView>(userLoggedIdProvider, usecases, previousScreen, processor)
    override val goToMedDataDetailsDelegate: GoToMedDataDetailsDelegate
        get() = medicineDetailsDelegate
    override val medDataAppointmentDelegate: AppointmentActions
        get() = medicineDetailsDelegate

    val medicineControlDelegate = MedicineCoursePresenter(processor)
    val updateMedicationIntakeDelegate = UpdateMedicationIntake<Any>(userLoggedIdProvider, usecases, processor)
    val logoutDelegate = LogoutPresenter<Any>(usecases, processor)

    override fun performLogout() = logoutDelegate.onPerformLogout()
    /**
     * Entries of delegates that are not MedDataIdSetter are skipped by the safe cast, so the id
     * reaches every supporting delegate and no other.
     */
    override fun setMedicalDataId(medicalDataId: Long) = delegates.asSequence().mapNotNull { it as? MedDataIdSetter }.forEach {
        it.setMedicalDataId(medicalDataId)
    }

    override fun setMedicalRecordId(medicalRecordId: Long) = delegates.asSequence().mapNotNull { it as? MedRecordIdSetter }.forEach {
        it.setMedicalRecordId(medicalRecordId)
    }
}
