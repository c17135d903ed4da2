package me.ondoc.data.models

/** Whether a doctor sees the patient's medical card. */
enum class DoctorAccessType { GIVEN, DENIED }

/** What a doctor may do in the patient's medical card. */
enum class DoctorCardAccessType { SELF_VIEW_ONLY, SELF_VIEW_AND_CREATE, FULL_VIEW_AND_CREATE }
