/*
 * Profile actions; onFindDoctorsClick does nothing by default, so only onProfileOpened must be
 * implemented.
 */
package app.clinic.feed

interface ProfileCallbacks {
    fun onProfileOpened()
    fun onFindDoctorsClick() {}
}
