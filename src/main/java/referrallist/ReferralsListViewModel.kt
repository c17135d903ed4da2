/*
 * Reads the referral list page by page into state. Each cache change sets the state again from
 * Initial through reduceReferralList. The ReferralsStore members then drive the paging:
 * selectStatus sets the status, resets the offset and cancels the running load; initialLoadedState
 * starts the first page and shows a loading row; loadMore merges each page. Status, offset and the
 * loading job are shared across those calls, so selectStatus must come before the first loadMore
 * of a new status.
 */
package referrallist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.navigation2.Navigator
import app.referral.mapper.DirectionsView
import app.referral.mapper.PeldeNiaPresenter
import app.referral.mapper.ReferralState
import app.referral.mapper.ReferralsActions
import app.referral.mapper.ReferralsStore
import app.referral.mapper.reduceReferralList
import app.referral.mapper.reduceReferralState
import app.referral.status.ReferralStatus
import app.ui.TimeZoneProvider
import java.time.ZoneId
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.Destination.MedicalReferrals.MedicalReferralsList
import me.ondoc.platform.config.JsonConfig
import referrals.ReferralsCache
import referrals.ReferralsRepository

/** The referral list of one mode (active or completed). */
abstract class ReferralsListViewModel : ViewModel() {
    abstract val state: StateFlow<ReferralState>
    abstract fun onBottomReached()
    abstract fun onReferralClicked(id: Long)
    abstract fun onCompletedClicked()
    abstract fun onAddClicked()
    abstract fun onBackClicked()
}

/**
 * Reads the list of the route's mode page by page, and again from the start whenever a referral
 * changed (the cache's count).
 */
class ReferralsListViewModelImpl(
    private val route: MedicalReferralsList,
    private val cache: ReferralsCache,
    private val navigator: Navigator<Destination>,
    private val jsonConfig: JsonConfig,
    private val timeZoneProvider: TimeZoneProvider,
    private val repository: ReferralsRepository,
) : ReferralsListViewModel(), ReferralsStore {

    /**
     * Initial until the cache's first change is collected.
     */
    private val mutableState = MutableStateFlow<ReferralState>(ReferralState.Initial)
    override val state: StateFlow<ReferralState> = mutableState
    private val zoneId: ZoneId get() = timeZoneProvider.zoneId
    private var status = ReferralStatus.ACTIVE
    /**
     * The offset of the next page request within the current status; zero again after
     * selectStatus.
     */
    private var offset = 0
    /**
     * Held only so selectStatus can cancel it.
     */
    private var loading: Job? = null

    init {
        viewModelScope.launch {
            cache.changes.collect { mutableState.value = reduceReferralList(ReferralState.Initial, jsonConfig, route, zoneId) }
        }
    }

    override fun selectStatus(status: ReferralStatus) {
        this.status = status
        offset = 0
        loading?.cancel()
    }

    override fun initialLoadedState(directions: DirectionsView, zoneId: ZoneId): ReferralState.Loaded {
        loadMore()
        // The Loading row stands in for the rows until the page started above arrives.
        return ReferralState.Loaded(directions, listOf(PeldeNiaPresenter.Loading))
    }

    override fun loadMore() {
        loading = viewModelScope.launch {
            // A cancelled load is rethrown, so it writes no state; any other failure becomes a
            // null page.
            val page = runCatching { repository.loadPage(status, offset, PAGE_SIZE) }
                .onFailure { if (it is CancellationException) throw it }
                .getOrNull()
            val current = mutableState.value
            mutableState.value = when {
                // A failed page gives Empty, keeping the directions of a Loaded state and using
                // None otherwise.
                page == null -> ReferralState.Empty((current as? ReferralState.Loaded)?.directions ?: DirectionsView.None)
                else -> {
                    // Moves the offset by the entries received: from 0, a page of 20 makes the
                    // next request start at 20.
                    offset += page.pages.size
                    // With more pages to come, a Plan row is added after the rows; a result that
                    // is not Loaded is kept as the reducer gave it.
                    when (val next = reduceReferralState(current, ReferralsActions.Page.Loaded(page), jsonConfig, zoneId)) {
                        is ReferralState.Loaded -> if (page.hasMore) next.copy(items = next.items + PeldeNiaPresenter.Plan) else next
                        else -> next
                    }
                }
            }
        }
    }

    /**
     * Outside a Loaded state, reaching the bottom does nothing.
     */
    override fun onBottomReached() {
        (mutableState.value as? ReferralState.Loaded)?.let { mutableState.value = reduceReferralList(it, jsonConfig, route, zoneId) }
    }

    /**
     * The details open with the Default source.
     */
    override fun onReferralClicked(id: Long) = navigator.forwardTo(
        Destination.MedicalReferrals.MedicalReferralsDetails.View(id, Destination.MedicalReferrals.MedicalReferralsDetails.View.Source.Default),
    )

    override fun onCompletedClicked() = navigator.forwardTo(MedicalReferralsList(MedicalReferralsList.Mode.Completed))

    /**
     * Nothing is stored in the local source first, unlike the edit opened from the details.
     */
    override fun onAddClicked() = navigator.forwardTo(Destination.MedicalReferrals.MedicalReferralsDetails.Edit)

    override fun onBackClicked() = navigator.navigateBack()

    private companion object {
        // The page size of every request, as opposed to the offset, which moves by the entries
        // actually received.
        const val PAGE_SIZE = 20
    }
}
