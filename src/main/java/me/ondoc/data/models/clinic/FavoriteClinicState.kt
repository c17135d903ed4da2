package me.ondoc.data.models.clinic

/** Whether the patient has clinics of their own: yes, no, or not known (the fetch failed). */
enum class FavoriteClinicState {
    FAVORITE_CLINIC_STATE_EXISTS,
    FAVORITE_CLINIC_STATE_NOT_EXISTS,
    FAVORITE_CLINIC_STATE_NOT_RECEIVED,
}
