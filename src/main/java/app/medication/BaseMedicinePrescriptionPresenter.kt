/*
 * Base for presenters that show one medicine prescription read from Realm and keep the view
 * updated as it changes. setMedicalRecordId stores the id, triggers the lazy lookup, swaps in a
 * single change listener and pushes the first list to the view. Each later change reruns the load
 * hook and the view update, then calls onPrescriptionChanged. unbind detaches that listener and
 * destroy closes the Realm.
 */
package app.medication

import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.f1_2
import kotlin.Lazy
import me.ondoc.data.models.MedicinePrescriptionModel
import me.ondoc.patient.data.models.vm.MedicationTimeViewModel
import mvp.BasePresenter
import processing.ErrorInterceptor
import user.UserIdProvider

abstract class BaseMedicinePrescriptionPresenter<View : MedicationTimeView>(
    val userLoggedIdProvider: UserIdProvider,
) : BasePresenter<View>(), PrescriptionPresenter<View> {

    private val realmLazy: Lazy<Realm> = f1_2.c()
    /**
     * The lookup runs only on the first read of prescription, using the id current at that moment.
     * The id must therefore be set before the first read; a read before setMedicalRecordId caches
     * the result for -1.
     */
    private val prescriptionLazy: Lazy<MedicinePrescriptionModel?> =
        lazy { MedicinePrescriptionModel.findById(realm, medicalRecordId) }

    private val changeListener = RealmChangeListener<MedicinePrescriptionModel> { model ->
        onPrescriptionLoaded(model)
        view?.showMedications(mapToTimeViewModels(model))
        onPrescriptionChanged(model)
    }
    private var medicalRecordId: Long = -1L
    val realm: Realm
        get() = realmLazy.value
    val prescription: MedicinePrescriptionModel?
        get() = prescriptionLazy.value

    override fun destroy() {
        realm.close()
        super.destroy()
    }

    abstract fun onPrescriptionLoaded(medication: MedicinePrescriptionModel)
    abstract fun mapToTimeViewModels(model: MedicinePrescriptionModel): List<MedicationTimeViewModel>
    open fun onPrescriptionChanged(medication: MedicinePrescriptionModel) {}

    fun setErrorInterceptor(errorInterceptor: ErrorInterceptor) {

    }

    override fun unbind() {
        prescription?.removeChangeListener(changeListener)
        super.unbind()
    }

    override fun setMedicalRecordId(medicalRecordId: Long) {
        this.medicalRecordId = medicalRecordId

        prescription?.let { medication ->
            medication.removeAllChangeListeners()
            medication.addChangeListener(changeListener)
            onPrescriptionLoaded(medication)
            view?.showMedications(mapToTimeViewModels(medication))
        }
    }
}
