package counters

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import me.ondoc.patient.data.RootEndpoints
import menu.Counters

/** The server's counters for the signed-in user, null until first fetched. */
interface CountersInteractor {
    /** Fetches them again; a failed fetch keeps the last ones. */
    suspend fun refresh(): Unit = refreshCounters()

    fun observeCounters(): StateFlow<Counters?> = countersState()

    /** As [refresh]. */
    suspend fun refreshCounters(): Unit = refresh()

    /** As [observeCounters]. */
    fun countersState(): StateFlow<Counters?> = observeCounters()

    /** Fetches them and gives them. */
    suspend fun loadCountersResult(): Counters? {
        refresh()
        return observeCounters().value
    }

    /** Sets the unread messages' count on the counters fetched. */
    fun updateCounters(count: Int)
}

class ServerCounters(private val endpoints: RootEndpoints) : CountersInteractor {

    private val counters = MutableStateFlow<Counters?>(null)

    override suspend fun refresh() {
        runCatching { endpoints.getCounters() }.onSuccess { counters.value = it }
    }

    override fun observeCounters(): StateFlow<Counters?> = counters

    override fun updateCounters(count: Int) {
        // Nothing to change until the counters are fetched once.
        val current = counters.value ?: return
        counters.value = current.copy(userCounters = current.userCounters.copy(unreadMessagesCount = count))
    }
}
