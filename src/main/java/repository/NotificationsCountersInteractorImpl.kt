/*
 * Keeps the current notification counters in a state flow and loads them by requesting EMC and
 * common counters in parallel and merging them. Refresh and get both go through one internal
 * loader, which reuses a load that is still running. Only a successful load is published to the
 * flow. A background collector on user ids clears the counters on logout or user switch, and
 * setUnreadCount edits the cached common counters in place.
 */
package repository

import concurrency.awaitAndCombine
import counters.NotificationsCounters
import emc.models.EmcCountersHealthStrategyModel
import emc.models.EmcCountersModel
import config.EmcAvailability
import interactor.BaseInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import me.ondoc.patient.libs.network.data.CommonEndpoints
import me.ondoc.patient.libs.network.emc.data.EmcEndpoints
import notifications.NotificationsCountersInteractor
import results.successResult
import session.UserIdProvider

class NotificationsCountersInteractorImpl(
    private val loggedIdProvider: UserIdProvider,
    private val emcEndpoints: EmcEndpoints?,
    private val commonEndpoints: CommonEndpoints,
) : BaseInteractor(), NotificationsCountersInteractor {

    /**
     * Null means nothing has been loaded yet, or the counters were cleared after a user change.
     */
    private val countersState = MutableStateFlow<NotificationsCounters?>(null)
    override val countersFlow: MutableStateFlow<NotificationsCounters?> get() = countersState

    /**
     * Holds the most recently started load so that callers arriving while it is active await it
     * instead of starting another.
     */
    @Volatile
    private var countersJob: Deferred<Result<NotificationsCounters>>? = null

    init {
        resetNotificationsUponUserSwitch()
    }

    private fun resetNotificationsUponUserSwitch() {
        // Captured by the collector lambda and never reset on null. For example, ids null, 7,
        // null, 7 clear, record, clear, then clear again.
        var lastUserId: Long? = null

        loggedIdProvider.userIds.onEach { userId ->
            if (userId != null) {
                // A new user id after a previous one means the user was switched
                if (lastUserId != null) {
                    countersFlow.value = null
                }
                lastUserId = userId
            } else {
                countersFlow.value = null
            }
        }.launchIn(CoroutineScope(Dispatchers.Default))
    }

    private suspend fun updateNotificationsCountersInternal(): Deferred<Result<NotificationsCounters>> {
        // A completed or cancelled job is ignored, so the next call starts a fresh load.
        val latestCountersJob = countersJob?.takeIf { it.isActive }

        return when (latestCountersJob != null) {
            true -> latestCountersJob
            // coroutineScope returns only after its async child finishes, so the caller suspends
            // until this load completes.
            false -> coroutineScope {
                async(Dispatchers.IO) {
                    val emcCountersJob = async {
                        // Without EMC no request is made, and an all-zero success result keeps the
                        // merge successful.
                        when (EmcAvailability.isEmcAvailable()) {
                            true -> callWithEndpoints {
                                // EMC availability requires emcEndpoints, and a null value makes
                                // checkNotNull throw here.
                                checkNotNull(emcEndpoints) { "EMC Endpoints must be provided for EMC custom" }
                                emcEndpoints.getCounters()
                            }
                            false -> successResult(EmcCountersModel(
                                certificatesCount = 0,
                                documentsCount = 0,
                                invoicesCount = 0,
                                healthStrategy = EmcCountersHealthStrategyModel(
                                    hasUnreadGoals = false,
                                    unreadActiveReferralsCount = 0,
                                    unreadNotesCount = 0
                                ),
                                programsHasChanges = false,
                                startScreenHasBadge = false,
                            ))
                        }
                    }
                    val commonCountersJob = async {
                        callWithEndpoints { commonEndpoints.getCounters() }
                    }

                    val result = awaitAndCombine(emcCountersJob, commonCountersJob) { emcCounters, commonCounters ->
                        NotificationsCounters(
                            common = commonCounters,
                            emc = emcCounters,
                        )
                    }
                    // A failed result reaches the caller, but the previously published counters
                    // stay.
                    if (result.isSuccess) {
                        countersState.value = result.getOrNull()
                    }
                    result
                }.also {
                    countersJob = it
                }
            }
        }
    }

    override suspend fun refreshNotificationsCounters() {
        // The result is discarded, but the call still suspends until the load ends.
        updateNotificationsCountersInternal()
    }

    override suspend fun getLatestNotificationsCounters(): Result<NotificationsCounters> {
        val countersDeferred = updateNotificationsCountersInternal()
        // This may be a load started by another caller, and its shared result is returned.
        return countersDeferred.await()
    }

    override fun setUnreadCount(count: Int) {
        val flow = countersFlow
        // With no loaded counters there is nothing to edit, so no value is created.
        val counters = countersFlow.value ?: return
        // Only unreadCount changes, and the next successful load overwrites it.
        flow.value = counters.copy(
            common = counters.common.copy(unreadCount = count)
        )
    }
}
