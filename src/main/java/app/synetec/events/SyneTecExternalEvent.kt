package app.synetec.events

/** What the clinic profile tells other screens. */
sealed interface SyneTecExternalEvent {
    /** The patient took the clinic out of the favourites. */
    data class OnClinicUnFavorite(val clinicId: Long) : SyneTecExternalEvent
}
