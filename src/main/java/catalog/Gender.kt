package catalog

/** The patient's gender as the profile holds it. */
enum class Gender { MALE, FEMALE }
