/*
 * Base store for the clinic picker and its events: loading ends with one of two result shapes or
 * with a failure that carries a cause string. The aliases give the same classes a second name.
 */
package app.clinic.select

import entities.ClinicModel2
import me.ondoc.patient.core.navigation.Destination
import store.BaseStoreViewModel

internal abstract class SelectClinicsViewModel(
    initialState: SearchClinicState,
) : BaseStoreViewModel<SearchClinicState, SelectClinicsViewModel.Event>(initialState) {

    sealed interface Event {

        sealed interface LoadedEvent : Event {
            /**
             * Holds the branches with their selection flags, plus the id, city, name and logo of
             * one clinic. The logo may be null.
             */
            data class Emc(
                val branchesWithSelection: List<Destination.SelectClinics.Branches.BranchWithSelection>,
                val cityId: Long,
                val clinicId: Long,
                val clinicLogoUrl: String?,
                val clinicName: String,
            ) : LoadedEvent

            data class NonEmc(val clinics: List<ClinicModel2>) : LoadedEvent

            /** The picker's names of the two shapes. */
            typealias EmcBranchesLoaded = Emc

            typealias NonEmcClinicsLoaded = NonEmc
        }

        data class OnFailedToLoadOnAllBranches(val cause: String) : Event

        typealias Error = OnFailedToLoadOnAllBranches
    }
}
