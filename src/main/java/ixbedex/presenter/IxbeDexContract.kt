package ixbedex.presenter

import androidx.lifecycle.ViewModel
import clinics.ClinicGroup
import kotlinx.coroutines.flow.StateFlow

/** The second opinion's clinic group choice: the groups that give it; the one picked goes on in the flow. */
abstract class IxbeDexContract : ViewModel() {

    /** [error]: why the step after the choice could not be had. */
    data class State(val groups: List<ClinicGroup>, val isLoading: Boolean = false, val error: String? = null)

    abstract val state: StateFlow<State>

    abstract fun onGroupClicked(group: ClinicGroup)

    abstract fun onBackClicked()
}
