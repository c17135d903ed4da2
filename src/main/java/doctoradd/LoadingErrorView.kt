package doctoradd

/** The add-doctor screen as [AddDoctorDelegate] sees it. */
interface LoadingErrorView {
    /** The server stored the doctor: its id and names, place, specializations and photo. */
    fun onDoctorAdded(
        doctor: Pair<Long, Triple<String, String, String?>>,
        address: Triple<Double, Double, String?>,
        specializations: List<Pair<Long, String>>,
        avatarUrl: String
    )

    /** The request is on its way, or ended, with [error] when it failed. */
    fun setLoading(isInProgress: Boolean, error: Throwable?)

    fun showLoading()

    fun hideLoading()

    fun onError(error: Throwable)
}
