/*
 * Clinic feed actions; onHowToAddClinicClick has an empty default, so implementers may skip it.
 */
package app.clinic.feed

interface ClinicFeedCallbacks {
    fun onAddClinicClick()
    fun onViewNorneLinClick()
    fun onHowToAddClinicClick() {}
}
