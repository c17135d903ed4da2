package flavor

/** The build the app was made as: the patient app, or a clinic network's own (company) app. */
object AppFlavor {
    /** This build's flavor; the Maven build makes the patient app. */
    const val FLAVOR: String = "patient"

    private const val COMPANY: String = "company"

    fun isCompanyBuild(): Boolean = FLAVOR == COMPANY
}
