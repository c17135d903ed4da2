package counters

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import me.ondoc.patient.data.RootEndpoints
import menu.Counters

/** The server's counters for the signed-in user, null until first fetched. */
interface CountersInteractor {
    /** Fetches them again; a failed fetch keeps the last ones. */
    suspend fun refresh()

    fun observeCounters(): StateFlow<Counters?>
}

class ServerCounters(private val endpoints: RootEndpoints) : CountersInteractor {

    private val counters = MutableStateFlow<Counters?>(null)

    override suspend fun refresh() {
        runCatching { endpoints.getCounters() }.onSuccess { counters.value = it }
    }

    override fun observeCounters(): StateFlow<Counters?> = counters
}
