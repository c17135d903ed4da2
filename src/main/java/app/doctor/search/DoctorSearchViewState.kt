package app.doctor.search

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Carries the doctor filter's last applied filters from the filter store (as [ItemEventListener])
 * to the found doctors (as [ItemListener]); events of other kinds are not kept.
 */
class DoctorSearchViewState : ItemEventListener, ItemListener {

    private val applied = MutableStateFlow<OnFilterApplied?>(null)

    override fun onEvent(event: Any) {
        if (event is OnFilterApplied) applied.value = event
    }

    override fun flow(): StateFlow<OnFilterApplied?> = applied
}
