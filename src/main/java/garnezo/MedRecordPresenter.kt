/*
 * Base presenter for a medical record detail screen: it observes a record's data id, loads the
 * matching Realm model and rebinds the view whenever that model changes. On first start,
 * viewIsReady calls requestMedDataDetails. That stream delivers ids to onMedicalDataIdReceived,
 * which queries the model inside a transaction, attaches a Realm change listener and renders.
 * After recreation the id is only stored, and start re-renders any model already held. Subclasses
 * supply the record type, the query, the binding and the observed stream. unbind detaches the
 * listener and destroy closes the Realm.
 */
package garnezo

import extensions.addChangeListener
import extensions.isValid
import extensions.removeChangeListener
import fr0.ActionProcessor
import presentation.BasePresenter
import hr0.BaseView
import hr0.observeVisibility
import io.reactivex.Flowable
import io.realm.f1_2
import io.realm.RealmModel
import io.realm.RealmChangeListener
import io.realm.u0_2
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.GarneZoRecordModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.platform.config.FeaturesConfig
import og0.UserIdProvider
import vs.ClinicSession

abstract class MedRecordPresenter<Model : RealmModel, View>(
    protected val userIdProvider: UserIdProvider,
    processor: ActionProcessor
) : BasePresenter<View, Long>(processor), MedRecordView<View>
        where View : BaseView,
              View : MedRecordActions,
              View : FileSelectionView,
              View : PaymentActionListener {

    /**
     * Realm calls this on each change of the held model, so the view rebinds with fresh data.
     */
    private val changeListener = object : RealmChangeListener<Model> {

        override fun onChange(model: Model) = renderModel(model)
    }

    protected val featuresConfig: FeaturesConfig by lazy { ClinicSession.getFeaturesConfig() }

    /**
     * Obtained through this Lazy on first use of realm; destroy closes it.
     */
    private val realmLazy: Lazy<u0_2> = f1_2.c()
    protected val realm: u0_2 get() = realmLazy.value

    /**
     * -1 until set; the id setters and onMedicalDataIdReceived assign these.
     */
    protected var medicalRecordId: Long = -1
        private set
    protected var medicalDataId: Long = -1
        private set
    protected var recordModel: Model? = null
        private set

    /** False once the screen was recreated: a received id then only updates the stored one. */
    private var isFirstStart: Boolean = true

    protected abstract fun getMedRecordType(): MedRecordType

    protected abstract fun queryRecord(realm: u0_2, medicalDataId: Long): Model?

    protected abstract fun bindView(
        view: View,
        model: Model,
        userPolicy: FamilyUserModel?,
        appointmentArs: AppointmentArgs?
    )

    protected open fun mapAppointmentArgs(model: Model): AppointmentArgs? = null

    protected open fun onRecordReady(medicalDataId: Long, medicalRecordId: Long, medRecordType: MedRecordType) = Unit

    protected abstract fun observeRecord(medicalDataId: Long, medicalRecordId: Long): Flowable<Long>

    protected abstract fun getSelectedFileIds(selectedFileId: Long): LongArray

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        // Stored before the details request, since onMedicalDataIdReceived reads it to decide
        // whether to load and render the model.
        this.isFirstStart = isFirstStart

        if (isFirstStart) {
            requestMedDataDetails()
        }
    }

    override fun start() {
        super.start()

        if (recordModel != null) {
            renderCurrentModel()
        }
    }

    override fun onMedRecordSelected(medicalDataId: Long, medicalRecordId: Long, medRecordType: MedRecordType) {
        // onRecordReady runs only if the record was found and marked read.
        if (markRecordAsRead(medicalRecordId, medRecordType)) {
            onRecordReady(medicalDataId, medicalRecordId, medRecordType)
        }
    }

    open fun onFileSelected(selectedFileId: Long) {
        view?.onFilesSelected(selectedFileId, longArrayOf(selectedFileId))
    }

    open fun onFileSelectedWithFiles(selectedFileId: Long) {
        view?.onFilesSelected(selectedFileId, getSelectedFileIds(selectedFileId))
    }

    @Synchronized
    private fun renderModel(medRecordModel: Model?) {
        if (!isViewReady) return
        val viewLocal = view ?: return
        val model = medRecordModel ?: return

        // A deleted Realm object is invalid and reading it would throw, so it is skipped.
        if (!model.isValid()) return

        bindView(
            viewLocal,
            model,
            FamilyUserModel.findById(realm, userIdProvider.getUserId()),
            mapAppointmentArgs(model)
        )
    }

    open fun showMedRecordType() {
        view?.showMedRecordType(getMedRecordType(), medicalDataId)
    }

    private fun markRecordAsRead(medicalRecordId: Long, medRecordType: MedRecordType): Boolean {
        val garneZoRecordModel = GarneZoRecordModel.findById(realm, medicalRecordId) ?: return false

        garneZoRecordModel.mapAndCacheTo(medRecordType)

        val transactionRealm = realm
        try {
            // The record is marked read and written back inside one transaction. On any failure an
            // open transaction is cancelled and the error rethrown, so the Realm is not left in a
            // write state.
            transactionRealm.beginTransaction()
            garneZoRecordModel.isRead = true
            realm.copyToRealmOrUpdate(garneZoRecordModel)
            transactionRealm.commitTransaction()
        } catch (error: Throwable) {
            // Roll back the transaction if it is still open
            if (transactionRealm.isInTransaction()) {
                transactionRealm.cancelTransaction()
            }
            throw error
        }

        return true
    }

    open fun requestMedDataDetails() {
        view?.showProgress()
        // Uses the current ids, which are -1 unless they were set earlier.
        val details = observeRecord(medicalDataId, medicalRecordId)
        subscribeTo(observeVisibility(details, this), this)
    }

    override fun onNext(result: Long) = onMedicalDataIdReceived(result)

    open fun onMedicalDataIdReceived(result: Long) {
        medicalDataId = result

        if (isFirstStart) {
            // The old listener is detached first so a previous model no longer triggers renders.
            unsubscribeModel()
            val transactionRealm = realm
            recordModel = try {
                // The query runs in a transaction with the same cancel-and-rethrow cleanup as
                // markRecordAsRead.
                transactionRealm.beginTransaction()
                val model = queryRecord(transactionRealm, medicalDataId)
                transactionRealm.commitTransaction()
                model
            } catch (error: Throwable) {
                if (transactionRealm.isInTransaction()) {
                    transactionRealm.cancelTransaction()
                }
                throw error
            }
            // Null when no record matches; then nothing is listened to or rendered.
            recordModel?.addChangeListener(changeListener)
            renderCurrentModel()
        }
    }

    override fun showAppointment(args: AppointmentArgs) {
        view?.showAppointment(args)
    }

    /**
     * Loads and listens like onMedicalDataIdReceived, whatever isFirstStart is, but does not
     * render. Rendering waits for a change or for start.
     */
    override fun setMedicalDataId(medicalDataId: Long) {
        this.medicalDataId = medicalDataId
        unsubscribeModel()

        val transactionRealm = realm
        recordModel = try {
            transactionRealm.beginTransaction()
            val model = queryRecord(transactionRealm, medicalDataId)
            transactionRealm.commitTransaction()
            model
        } catch (error: Throwable) {
            if (transactionRealm.isInTransaction()) {
                transactionRealm.cancelTransaction()
            }
            throw error
        }
        recordModel?.addChangeListener(changeListener)
    }

    private fun unsubscribeModel() {
        recordModel?.removeChangeListener(changeListener)
        recordModel = null
    }

    override fun setMedicalRecordId(medicalRecordId: Long) {
        this.medicalRecordId = medicalRecordId
    }

    override fun getTag(): String = super<MedRecordView>.getTag()

    override fun isAppointmentAllowed(): Boolean = super<MedRecordView>.isAppointmentAllowed()

    override fun canEdit(): Boolean {
        val userPolicy = FamilyUserModel.findById(realm, userIdProvider.getUserId())

        // Only an exact "edit" access level grants editing; a missing user record or any other
        // level gives false.
        return userPolicy?.eventsAccessLevel == "edit"
    }

    protected fun renderCurrentModel() {
        renderModel(recordModel)
    }

    override fun unbind() {
        // The listener is removed before unbinding so Realm changes stop reaching a detached view.
        unsubscribeModel()
        super.unbind()
    }

    override fun destroy() {
        // Closes this presenter's Realm before the base teardown.
        realm.close()
        super.destroy()
    }
}
