/*
 * Receives the tap from the find-clinic card's action button.
 */
package app.clinic.feed

interface FindClinicCallbacks {
    fun onFindClinicClick()
}
