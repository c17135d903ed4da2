package clinic

/** The clinic chosen for the showcase's analyses; each item's status tells where it can be taken. */
sealed interface ClinicSelectionState {
    interface Item {
        sealed interface Status {
            /** Priced in the chosen clinic: available, or not where the patient wants it. */
            sealed class Priced(val priceFrom: Double, val priceTo: Double) : Status {
                class Available(priceFrom: Double, priceTo: Double) : Priced(priceFrom, priceTo)
                class UnavailableClinic(priceFrom: Double, priceTo: Double) : Priced(priceFrom, priceTo)
                class UnavailableOnlyClinic(priceFrom: Double, priceTo: Double) : Priced(priceFrom, priceTo)
                class UnavailableOnlyHome(priceFrom: Double, priceTo: Double) : Priced(priceFrom, priceTo)
            }

            /** Not offered at all now. */
            data object Unavailable : Status
        }
    }
}
