package me.ondoc.data.models

/**
 * A doctor or a clinic that may send the patient messages, and whether the patient gets them.
 * Exactly one of [doctor] and [clinic] is set.
 */
class SenderModel {
    var id: Long = 0

    var isEnabled: Boolean = false

    var doctor: DoctorModel? = null

    var clinic: ClinicModel? = null
}
