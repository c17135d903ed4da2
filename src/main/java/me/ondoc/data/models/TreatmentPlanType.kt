package me.ondoc.data.models

/** A treatment plan's kind, as the server names it ([value]). */
enum class TreatmentPlanType(val value: String) {
    CONSULTATION("consultation"),
    DIAGNOSTICS("diagnostics"),
    HOSPITALIZATION("hospitalization"),
    REHABILITATION("rehabilitation");

    companion object {
        /** The kind named [value]; a consultation for an unknown name. */
        fun of(value: String?): TreatmentPlanType = entries.firstOrNull { it.value == value } ?: CONSULTATION
    }
}
