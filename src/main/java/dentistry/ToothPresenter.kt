/*
 * Edits one tooth record for a view. setTooth keeps the given model as the original and edits the
 * result of tooth.copy(), the setters change only that edited model, and submit compares it with
 * the original to pick the view's response. Saved and restored state carries only the edited
 * model.
 */
package dentistry

import me.ondoc.data.models.local.LocalToothModel
import mvp.BasePresenter

class ToothPresenter<View : ToothView> : BasePresenter<View>(), ToothPresenterContract<View> {

    /**
     * The model that all setters change; setTooth and restoreState replace it.
     */
    var currentTooth: LocalToothModel = LocalToothModel()
    var originalTooth: LocalToothModel = LocalToothModel()

    override fun reset() {
        // clean() clears the model in place, and the view then redraws all three fields.
        currentTooth.clean()
        updateView()
    }

    override fun getState(): HashMap<String, Any?> =
        HashMap<String, Any?>().apply {
            // originalTooth is not stored, so after restoreState submit compares against whatever
            // originalTooth holds then.
            put(ToothPresenter.TOOTH_OUT_STATE, currentTooth)
        }

    // An empty tooth falls back to the original, an unchanged one is reported, otherwise the edit is offered for saving
    override fun submit() {
        if (currentTooth.isEmpty()) {
            view?.applyTooth(originalTooth)
        } else if (currentTooth != originalTooth) {
            view?.showSaveDialog(currentTooth)
        } else {
            view?.showNothingChanged()
        }
    }

    fun updateView() {
        view?.let {
            it.showToothState(currentTooth.number, currentTooth.state)
            it.showBeforeTreatment(currentTooth.beforeTreatment)
            it.showAfterTreatment(currentTooth.afterTreatment)
        }
    }

    override fun setTooth(tooth: LocalToothModel) {
        originalTooth = tooth
        // Editing the copy leaves originalTooth intact for the comparison in submit.
        currentTooth = tooth.copy()
    }


    override fun setAfterTreatment(afterTreatment: String?) {
        // Null and "" are both stored as null, so a cleared text field reads as no value.
        if (afterTreatment != null && afterTreatment.isNotEmpty()) {
            currentTooth.afterTreatment = afterTreatment
        } else {
            currentTooth.afterTreatment = null
        }
    }

    override fun setBeforeTreatment(beforeTreatment: String?) {
        if (beforeTreatment != null && beforeTreatment.isNotEmpty()) {
            currentTooth.beforeTreatment = beforeTreatment
        } else {
            currentTooth.beforeTreatment = null
        }
    }

    override fun setState(toothState: String) {
        // Repeating the current state neither writes nor redraws.
        if (currentTooth.state != toothState) {
            currentTooth.state = toothState
            view?.showToothState(currentTooth.number, currentTooth.state)
        }
    }

    override fun restoreState(state: Map<String, Any?>?) {
        super.restoreState(state)
        state?.let {
            // The cast fails if the map holds no tooth under this key.
            currentTooth = it[TOOTH_OUT_STATE] as LocalToothModel
        }
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)

        // Runs on every readiness, so a restored tooth is drawn too.
        updateView()
    }

    companion object {
        private const val TOOTH_OUT_STATE = "TOOTH_OUT_STATE"
    }
}
