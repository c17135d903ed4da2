package me.ondoc.platform.config

/** Where the insurance clinics entry leads; the code names only the clinic search. */
enum class InsuranceClinicsDestination {
    ClinicsSearch,
}
