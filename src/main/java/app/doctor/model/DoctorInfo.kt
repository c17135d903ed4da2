package app.doctor.model

/** A found doctor's card as the search reports it: the doctor [id] and the card's [type]. */
data class DoctorInfo(val id: Long, val type: Category.DoctorItemType) {
    object Category {
        /** A plain found doctor, or one the patient already marked. */
        enum class DoctorItemType { Default, Favorite }
    }
}
