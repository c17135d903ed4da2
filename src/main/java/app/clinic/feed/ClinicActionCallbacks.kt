/*
 * Declares per-clinic actions keyed by clinic id; a phone call also carries the number.
 */
package app.clinic.feed

interface ClinicActionCallbacks {
    fun onClinicOpened(id: Long)
    fun onClinicFavorited(id: Long)
    fun onClinicUnfavorited(id: Long)
    fun onClinicPhoneCall(id: Long, phone: String)
    fun onClinicDirections(id: Long)
}
