package me.ondoc.data.wrappers

/** Which of the patient's treatment plans a list holds, by the server's `type`. */
enum class ZenreVoWrapperType(val value: String) {
    ACTIVE("active"),
    COMPLETED("completed"),
}
