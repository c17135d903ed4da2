package doctorsearch

import app.clinic.view.FavoriteView
import app.search.FilterSearchView
import emptystate.EmptyViewState
import me.ondoc.data.models.filters.DoctorsFilterModel

/** What a found doctor's row reports: the doctor was tapped, its actions are offered. */
interface DoctorRowCallbacks {
    fun showProfileActions(doctorId: Long)

    fun onDoctorFavoriteClick(doctorId: Long) {}
}

/**
 * The doctor search's results: the found doctors, the quick filters, the empty state and what a
 * picked doctor gives back ([onDoctorSelected]: id and names, place, specializations, avatar).
 */
interface DoctorSearchView : FilterSearchView<DoctorsFilterModel>, DoctorRowCallbacks, FavoriteView {

    fun showSpecialization(specialization: Triple<Long, String, List<String>>)

    fun showEmptyViewState(show: Boolean, emptyViewState: EmptyViewState)

    fun openDoctorProfile(
        doctor: Pair<Long, Triple<String, String, String>>,
        address: Triple<Double, Double, String>,
        specializations: List<Pair<Long, String>>,
        avatarUrl: String,
    )

    fun onDoctorSelected(
        doctor: Pair<Long, Triple<String, String, String?>>,
        address: Triple<Double, Double, String>,
        specializations: List<Pair<Long, String>>,
        avatarUrl: String,
    ) {}

    override fun showProfileActions(doctorId: Long) {}
}
