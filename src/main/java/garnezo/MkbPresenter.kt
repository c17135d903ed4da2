/*
 * Base request presenter that keeps the selected MKB entry and saves it into the state map and
 * restores it from there.
 */
package garnezo

import fr0.ActionProcessor
import hr0.RequestPresenter
import hr0.ViewState
import me.ondoc.data.models.local.LocalMkbModel

abstract class MkbPresenter<View : ViewState, Result>(processor: ActionProcessor)
    : RequestPresenter<View, Result>(processor) {

    /**
     * Starts empty; selectMkb and clearMkb change this instance in place.
     */
    var mkbModel: LocalMkbModel = LocalMkbModel()

    open fun clearMkb() {
        // Clearing resets only the id; the name stays.
        mkbModel.mkbId = -1L
    }

    open fun selectMkb(id: Long, name: String?) {
        mkbModel.mkbId = id
        mkbModel.mkbName = name
    }

    override fun getState(): HashMap<String, Any?> {
        return super.getState().apply {
            // Stored under the same key that restoreState reads.
            put(MKB_OUT_STATE, mkbModel)
        }
    }

    override fun restoreState(state: Map<String, Any?>?) {
        super.restoreState(state)
        if (state != null) {
            mkbModel = state[MKB_OUT_STATE] as LocalMkbModel
        }
    }

    companion object {

        private const val MKB_OUT_STATE = "MKB_OUT_STATE"
    }
}
