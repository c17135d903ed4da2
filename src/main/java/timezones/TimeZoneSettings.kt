package timezones

import di.ComponentsHolder
import me.ondoc.patient.data.models.vm.TimeZoneListViewModel
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import java.util.TimeZone

/** The patient's time zone as the server keeps it; [isAuto] when it follows the device's. */
class TimeZoneModel(
    val name: String? = null,
    val serverName: String? = null,
    val offsetLabel: String? = null,
    val isAuto: Boolean = false,
)

/** The time zone settings screen. */
interface TimeZoneSettingsView {
    fun setTimeZoneName(timeZoneName: String?)

    fun showTimeZoneOffset(timeZoneOffset: String?)

    /** Tells the other screens that dates are shown in another zone now. */
    fun broadcastScreenUpdate()

    /** A change is being saved, or failed with [error]. */
    fun updateProgressState(isInProgress: Boolean, error: Throwable?)

    /** The time zone is being loaded, or failed to load with [error]. */
    fun showLoadingOrError(isInProgress: Boolean, error: Throwable?)

    fun updateAutoState(isAuto: Boolean)

    fun openTimeZoneSearch()
}

/**
 * Loads the patient's time zone when the screen is first ready and shows it; switching the
 * automatic zone on sets the device's zone on the server. [usecases] are the app's use cases;
 * the time zone is read and changed through the patient endpoints.
 */
class TimeZoneSettingsDelegate<V : TimeZoneSettingsView>(
    @Suppress("UNUSED_PARAMETER") usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, TimeZoneModel>(processor) {

    private val endpoints get() = ComponentsHolder.patientEndpoints
    private var timeZone: TimeZoneModel? = null
    private var isSaving = false

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        val shown = timeZone
        if (shown == null) refreshTimeZone() else show(shown)
    }

    /** Loads the time zone again, after it was changed elsewhere. */
    fun refreshTimeZone() {
        isSaving = false
        view?.showLoadingOrError(true, null)
        addDisposable(subscribe(endpoints.getTimeZone().toFlowable(), this))
    }

    fun setAutoTimeZone(isAuto: Boolean) {
        isSaving = true
        view?.updateProgressState(true, null)
        addDisposable(subscribe(endpoints.setAutoTimeZone(isAuto, TimeZone.getDefault().id).toFlowable(), this))
    }

    override fun onNext(result: TimeZoneModel) {
        timeZone = result
    }

    override fun onComplete() {
        val view = view ?: return
        if (isSaving) {
            view.updateProgressState(false, null)
            view.broadcastScreenUpdate()
        } else {
            view.showLoadingOrError(false, null)
        }
        timeZone?.let(::show)
    }

    override fun onError(error: Throwable) {
        if (isSaving) view?.updateProgressState(false, error) else view?.showLoadingOrError(false, error)
    }

    private fun show(model: TimeZoneModel) {
        view?.setTimeZoneName(model.name)
        view?.showTimeZoneOffset(model.offsetLabel)
        view?.updateAutoState(model.isAuto)
    }
}
