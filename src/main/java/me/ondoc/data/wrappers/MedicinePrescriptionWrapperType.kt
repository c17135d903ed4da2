package me.ondoc.data.wrappers

import io.realm.c2_2

/** Which of the patient's prescriptions a list holds, by the server's `status`. */
enum class MedicinePrescriptionWrapperType(private val value: String) : c2_2 {
    ACTIVE("active"),
    ARCHIVED("archived");

    override fun toType(): String = value
}
