/*
 * Keeps a working copy of one allergy note (allergen, state and attached files) and lets the view
 * edit it, then saves it through the router. When a medical data id is set, the note is loaded
 * from Realm on the first start; otherwise save creates a new note. Create and edit requests
 * switch the view's progress on, and onComplete or onError switch it off again. getState and
 * restoreState carry the working copy across view recreation under one key, and destroy closes the
 * Realm instance held by the presenter.
 */
package app.medicalnotes

import analytics.Analytics
import repository.AppRouter
import io.realm.Realm
import io.realm.f1_2
import me.ondoc.data.models.AllergyModel
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.local.LocalAllergyModel
import me.ondoc.data.models.local.LocalFileModel
import presentation.BasePresenter
import mvp.Subscriptions
import processing.ActionProcessor

class AllergyNotePresenter<V : AllergyNoteView>(
    val usecases: AppRouter,
    processor: ActionProcessor
) : BasePresenter<V, Unit>(processor), MedicalNoteContract<V> {

    companion object {
        /**
         * Key under which getState stores the working model; restoreState reads the same key and
         * casts the value back to LocalAllergyModel.
         */
        private const val ALERGY_OUT_STATE = "ALLERGY_OUT_STATE"
    }

    private val realm: Realm by f1_2.c()

    /**
     * -1 means no existing record: save then creates a note and viewIsReady loads nothing.
     */
    private var medicalDataId: Long = -1

    override fun setMedicalDataId(medicalDataId: Long) {
        this.medicalDataId = medicalDataId
    }

    /**
     * Working copy that the update methods change; it is replaced by a copy loaded from Realm or
     * by restored state.
     */
    private var allergyModel = LocalAllergyModel()

    override fun onError(error: Throwable) =
        view?.onMedDataEditProgress(false, error) ?: Unit

    override fun execute() {
        view?.onMedDataEditProgress(true)
        subscribe(createObservable(), this)
    }

    fun createNote() {
        view?.onMedDataEditProgress(true)
        addSubscription(Subscriptions.bind(this, usecases.createAllergy(allergyModel), this))
        Analytics.track(
            "Note create",
            mapOf("note type" to "Аллергии")
        )
    }

    fun addFile(file: FileModel) {
        val model = LocalFileModel(file)
        // Files whose id is -1 are never attached.
        if (model.id == -1L) {
            return
        }
        // Duplicates are rejected by the list's equality check, and new files go to the front, so
        // the newest file is shown first.
        if (!allergyModel.files.contains(model)) {
            allergyModel.files.add(0, model)
            view?.showFiles(allergyModel.files)
        }
    }

    fun removeFile(fileId: Long) {
        val f = allergyModel.files.firstOrNull { it.id == fileId }
        if (f != null) {
            allergyModel.files.remove(f)
            view?.showFiles(allergyModel.files)
        }
    }

    fun editNote() {
        view?.onMedDataEditProgress(true)
        addSubscription(Subscriptions.bind(this, usecases.editAllergy(
            medicalDataId, allergyModel
        ), this))
        Analytics.track("Note edit", mapOf("note type" to "Аллергии"))
    }

    override fun onNext(result: Unit) {}

    override fun destroy() {
        realm.close()
        super.destroy()
    }

    fun updateAllergen(allergen: String) {
        allergyModel.allergen = allergen
    }

    fun save() {
        // For example, with no id set (-1) createNote runs; after setMedicalDataId(42),
        // editAllergy(42, model) runs instead.
        if (medicalDataId == -1L) {
            createNote()
        } else {
            editNote()
        }
    }

    override fun getState(): HashMap<String, Any?> {
        val outState = super.getState()
        outState.put(ALERGY_OUT_STATE, allergyModel)
        return outState
    }

    fun onStateEntered(state: String) {
        allergyModel.state = state
    }

    fun notifySelectedFiles(selectedId: Long) {
        // The view is asked to show the selection only when at least one file is attached.
        val ids = allergyModel.files.map { it.id }.toLongArray()
        if (ids.isNotEmpty()) {
            view?.showSelectedFiles(ids, selectedId)
        }
    }

    override fun onComplete() {
        super.onComplete()
        view?.onMedDataEditProgress(false)
    }

    override fun restoreState(state: Map<String, Any?>?) {
        super.restoreState(state)
        state?.let { restored ->
            allergyModel = restored[ALERGY_OUT_STATE] as LocalAllergyModel
        }
    }

    override fun start() {
        super.start()

        // With no view attached, nothing is pushed.
        val view = view ?: return

        view.showAllergen(allergyModel.allergen)
        view.showState(allergyModel.state)
        view.showFiles(allergyModel.files)

        if (!allergyModel.canDelete) {
            view.hideDeleteButton()
        }
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)

        // Loading only on the first start keeps later starts from overwriting edits or restored
        // state with the stored record.
        if (isFirstStart && medicalDataId != -1L) {
            // If no record has this id, the empty working copy stays.
            val model = AllergyModel.findById(realm, medicalDataId) ?: return
            // copyFromRealm gives an unmanaged copy, so the model can still be read after realm is
            // closed in destroy.
            val loadedData = realm.copyFromRealm(model)
            allergyModel = LocalAllergyModel(loadedData)
        }
    }

}
