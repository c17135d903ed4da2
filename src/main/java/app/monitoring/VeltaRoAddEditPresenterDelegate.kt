/*
 * Provides a base presenter for adding or editing one entry, with subclasses supplying the model,
 * entry loading and the add and edit requests. setVeltaRoId picks the mode, where -1 means add,
 * and loads the entry only on its first call. restoreState instead puts back the model saved by
 * getState and blocks that load. save shows progress and subscribes to the chosen request, and
 * onComplete or handleError hide it again. The date and time pickers first pull a future creation
 * time back to now.
 */
package app.monitoring

import android.os.Parcelable
import mvp.getView
import io.reactivex.Flowable
import io.realm.f1_2
import io.realm.u0_2
import java.util.Date
import java.util.HashMap
import me.ondoc.data.models.VeltaRoModel
import mvp.RxPresenter
import mvp.subscribeFlowable
import processing.ActionProcessor
import processing.LoadState
import util.DateUtils

abstract class VeltaRoAddEditPresenterDelegate<View : VeltaRoAddEditView, LocalModel : VeltaRoModel>(
    processor: ActionProcessor
) : RxPresenter<View, Unit>(processor),
    VeltaRoAddEditActions<View> where LocalModel : Parcelable {

    /**
     * Created on first read, by getRealm or at the latest by destroy, which then closes it.
     */
    private val realm: Lazy<u0_2> = f1_2.c()
    abstract var localModel: LocalModel
    /**
     * -1 means add mode; any other value makes bindView show edit mode and save send the edit
     * request.
     */
    private var veltaRoId = -1L
    /**
     * Guards loadEntry so that it runs at most once. The first setVeltaRoId sets it, or
     * restoreState does when saved state exists.
     */
    private var initialized = false

    abstract fun loadEntry(entryId: Long)

    abstract fun createAddRequest(): Flowable<Unit>

    abstract fun createEditRequest(): Flowable<Unit>

    override fun start() {
        // Reattaches to a request still running for this screen.
        if (stateOf(key()) != LoadState.LOADING) return
        getView()?.onAddEditVeltaRoProgress(true)
        dispatch(key(), this)
    }

    override fun onNext(result: Unit) {

    }

    final override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        val view = getView() ?: return
        bindView(view)
    }

    open fun bindView(view: View) {
        view.setInEditMode(veltaRoId != -1L)
        view.showCreationDate(localModel.creationTime.orEmpty())
    }

    override fun handleError(error: Throwable) {
        getView()?.onAddEditVeltaRoProgress(false, error)
    }

    override fun onComplete() {
        super.onComplete()
        getView()?.onAddEditVeltaRoProgress(false)
    }

    override fun pickDate() {
        updateCreationTime()
        getView()?.run {
            // Falls back to the current time when parse returns null, so the picker always gets a
            // valid instant.
            val time = DateUtils.parse(localModel.creationTime)?.time ?: DateUtils.now().time
            showDate(time)
        }
    }

    override fun pickTime() {
        updateCreationTime()
        getView()?.run {
            val time = DateUtils.parse(localModel.creationTime)?.time ?: DateUtils.now().time
            showTime(time)
        }
    }

    // A creation time later than now is reset to the current date.
    private fun updateCreationTime() {
        val today = DateUtils.now()
        // An unparsable time becomes 0, which is never later than now, so the stored string is
        // kept unchanged.
        val currentCreationTime = DateUtils.parse(localModel.creationTime)?.time ?: 0L
        val creationTime = if (currentCreationTime > today.time) {
            // For example, a creation time one day ahead is replaced by today's formatted current
            // time.
            DateUtils.format(today) ?: DateUtils.formatNow()
        } else {
            localModel.creationTime
        }
        localModel.creationTime = creationTime
    }

    override fun onCreationDateSelected(date: Date) {
        // The picked date is stored first and clamped afterwards, so choosing a future date shows
        // the current time instead.
        localModel.creationTime = DateUtils.format(date) ?: DateUtils.formatNow()
        updateCreationTime()
        view?.showCreationDate(localModel.creationTime.orEmpty())
    }

    fun getVeltaRoId() = veltaRoId

    fun getRealm(): u0_2 = realm.value

    override fun save() {
        getView()?.onAddEditVeltaRoProgress(true)
        val request = if (veltaRoId == -1L) {
            createAddRequest()
        } else {
            createEditRequest()
        }
        // Results go to this presenter: onNext ignores them, and onComplete or handleError clear
        // the progress.
        addDisposable(subscribeFlowable(request, this))
    }

    override fun getState(): HashMap<String, Any?> {
        return super.getState().apply {
            // The Parcelable bound on LocalModel lets the model be kept in the saved state map.
            put(LOCAL_MODEL_OUT_STATE, localModel)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun restoreState(state: Map<String, Any?>?) {
        super.restoreState(state)
        // Marking the model initialized here stops a later setVeltaRoId from replacing
        // it through loadEntry.
        if (state != null) {
            initialized = true
            localModel = state[LOCAL_MODEL_OUT_STATE] as LocalModel
        }
    }

    override fun setVeltaRoId(entryId: Long) {
        // The id is stored on every call, even after initialization, so the mode always follows
        // the latest id.
        this.veltaRoId = entryId

        if (!initialized) {
            initialized = true
            loadEntry(entryId)
        }
    }

    override fun destroy() {
        realm.value.close()
        super.destroy()
    }

    companion object {

        private const val LOCAL_MODEL_OUT_STATE = "LOCAL_MODEL_OUT_STATE"
    }

}
