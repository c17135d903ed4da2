package me.ondoc.data.wrappers

/** Which of the patient's doctor lists a kept doctor row belongs to. */
enum class DoctorWrapperType {
    /** The patient's own doctors. */
    MY,
}
