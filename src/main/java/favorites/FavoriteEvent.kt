package favorites

/** A change of what the patient keeps as favourite. */
sealed interface FavoriteEvent {
    /** The doctor [doctorId] is now a favourite, or no longer one. */
    data class DoctorFavoriteEvent(val doctorId: Long, val isFavorite: Boolean) : FavoriteEvent
}
