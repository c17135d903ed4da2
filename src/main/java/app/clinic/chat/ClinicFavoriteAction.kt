/*
 * Declares clinic favorite actions; unfavoriting carries only the clinic id.
 */
package app.clinic.chat

interface ClinicFavoriteAction {
    data class OnClinicUnFavorite(val clinicId: Long) : ClinicFavoriteAction
}
