/*
 * Keeps an in-memory list of the analysis's indicators, filled from the local store on first start
 * and carried through state saves. Adding and removing change only that list and redraw it.
 * applyChanges replaces the stored indicators with the list in one transaction and closes the
 * editor, so setMedicalDataId must come before viewIsReady.
 */
package delegates

import garnezo.MedDataIdSetter
import io.realm.Realm
import io.realm.f1_2
import java.util.HashMap
import me.ondoc.data.models.AnalysisModel
import me.ondoc.data.models.local.LocalAnalysisIndicatorModel
import mvp.BasePresenter

/**
 * Edits the indicators of the analysis kept on the device; applying writes them back there, and
 * the analysis edit's save sends them to the server.
 */
class AnalysisAddEditIndicatorsDelegate<V> : BasePresenter<V>(), MedDataIdSetter {

    private val realm: Realm by f1_2.c()

    private var analysisId: Long = -1L
    private var indicators = ArrayList<LocalAnalysisIndicatorModel>()

    private val screen: ExaminationDetailsPresenter? get() = view as? ExaminationDetailsPresenter

    override fun setMedicalDataId(medicalDataId: Long) {
        analysisId = medicalDataId
    }

    /**
     * The base may return no map, and a fresh one is used then.
     */
    override fun getState(): HashMap<String, Any?> = (super.getState() ?: HashMap()).apply { put(INDICATORS_OUT_STATE, indicators) }

    @Suppress("UNCHECKED_CAST")
    override fun restoreState(state: Map<String, Any?>?) {
        super.restoreState(state)
        (state?.get(INDICATORS_OUT_STATE) as? ArrayList<LocalAnalysisIndicatorModel>)?.let { indicators = it }
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        if (isFirstStart) {
            // Appends to the current list, and if no analysis has the id the list stays empty
            // unless restored.
            AnalysisModel.findById(realm, analysisId)?.indicators?.mapTo(indicators, ::LocalAnalysisIndicatorModel)
        }
        screen?.showIndicators(indicators)
    }

    override fun destroy() {
        // Closes the store this delegate opened before the base cleanup.
        realm.close()
        super.destroy()
    }

    fun addIndicator() {
        indicators.add(LocalAnalysisIndicatorModel())
        screen?.showIndicators(indicators)
    }

    fun removeIndicator(model: LocalAnalysisIndicatorModel) {
        // Removal uses the model's equality, and nothing is redrawn if the model is not in the
        // list.
        if (indicators.remove(model)) screen?.showIndicators(indicators)
    }

    fun applyChanges() {
        realm.executeTransaction {
            // If the analysis is not stored, nothing is written, but the editor still closes.
            AnalysisModel.findById(it, analysisId)?.indicators?.run {
                clear()
                indicators.mapTo(this) { indicator -> indicator.toModel() }
            }
        }
        screen?.closeEditing()
    }

    private companion object {
        const val INDICATORS_OUT_STATE = "INDICATORS_OUT_STATE"
    }
}
