/*
 * Adds a doctor through AppRouter's addDoctor and reports to the view: loading turns on when the
 * request starts, and turns off with the stored doctor on success or with the error on failure.
 * The view is reached only when it implements LoadingErrorView.
 */
package doctoradd

import me.ondoc.data.models.DoctorModel
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import repository.addDoctor

/**
 * Sends the patient's own doctor to the server; the view shows the request's progress and gets
 * the stored doctor, or the failure.
 */
class AddDoctorDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, DoctorModel>(processor) {

    private val addView: LoadingErrorView? get() = view as? LoadingErrorView

    fun addDoctor(name: String, surname: String, patronymic: String?, cityId: Long, specializationId: Long) {
        addView?.setLoading(true, null)
        // The city and specialization ids are sent as strings.
        addDisposable(subscribe(usecases.addDoctor(name, surname, patronymic, cityId.toString(), specializationId.toString()), this))
    }

    override fun onPrepare() {
        dispatch(key(), this)
    }

    override fun onNext(result: DoctorModel) {
        addView?.setLoading(false, null)
        // The address is always (0.0, 0.0, null); a null surname or name becomes empty, and the
        // patronymic stays nullable.
        addView?.onDoctorAdded(
            doctor = result.id to Triple(result.surname.orEmpty(), result.name.orEmpty(), result.patronymic),
            address = Triple(0.0, 0.0, null),
            specializations = result.specializations.map { it.id to it.name },
            avatarUrl = result.photo?.url.orEmpty(),
        )
    }

    override fun onError(error: Throwable) {
        addView?.setLoading(false, error)
    }
}
