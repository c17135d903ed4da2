package ui.medicine.editing

import auth.flow.LogoutPresenter
import delegates.MedicineAddEditDelegate
import garnezo.MedDataIdSetter
import medicine.mvp.DeleteMedicinePresenter
import medicine.mvp.DeleteMedicineView
import presenters.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

/** Groups the delegates of the medicine course's edit screen: saving, deleting and logout. */
class MedicineEditPresenter(
    usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<Any?>(), MedDataIdSetter {

    val medicineAddEditDelegate = MedicineAddEditDelegate<Any?>(usecases, processor)

    val deleteMedicineDelegate = DeleteMedicinePresenter<DeleteMedicineView>(usecases, processor)

    val logoutDelegate = LogoutPresenter<Any?>(usecases, processor)

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

    /** The id reaches the delegates that take it (save and delete). */
    override fun setMedicalDataId(medicalDataId: Long) {
        delegates.filterIsInstance<MedDataIdSetter>().forEach { it.setMedicalDataId(medicalDataId) }
    }
}
