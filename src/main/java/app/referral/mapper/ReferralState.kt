package app.referral.mapper

import app.referral.model.Status
import app.referral.model.Title
import app.referral.status.ReferralStatus
import java.time.ZoneId
import logging.Loggable
import referrals.ReferralsPage

/** The referral list's screen state. */
sealed class ReferralState {
    data object Initial : ReferralState()
    data class Empty(val directions: DirectionsView) : ReferralState()
    data class Loaded(val directions: DirectionsView, val items: List<PeldeNiaPresenter>) : ReferralState()
}

/** Whether the list offers treatment plans: the active list does, with adding as the config allows. */
sealed class DirectionsView {
    data object None : DirectionsView()
    data class Plan(val isAddingEnabled: Boolean) : DirectionsView()
}

/** The list's rows: a referral, the mark that more can be loaded, or a page on its way. */
sealed class PeldeNiaPresenter {
    data class Item(
        val id: Long,
        val status: Status,
        val mark: ReferralMark,
        val planStatus: PlanStatus,
        val title: Title,
        val subtitle: ReferralSubtitle,
        val author: ReferralAuthor,
        val files: ReferralFiles,
        val showCompletionBanner: Boolean,
    ) : PeldeNiaPresenter()

    data object Plan : PeldeNiaPresenter()
    data object Loading : PeldeNiaPresenter()
}

enum class ReferralMark { Done, Pending }

sealed class PlanStatus {
    data class Linked(val plan: String) : PlanStatus()
    data object None : PlanStatus()
}

sealed class ReferralSubtitle {
    data class Value(val text: String) : ReferralSubtitle()
    data object Empty : ReferralSubtitle()
}

enum class ReferralFiles { Some, None }

sealed class ReferralsActions {
    sealed class Page : ReferralsActions() {
        data class Loaded(val data: ReferralsPage) : Page()
    }
}

/** What the list's reducers ask of the list: the status filter, the next page, the first state. */
interface ReferralsStore : Loggable {
    fun selectStatus(status: ReferralStatus)
    fun loadMore()
    fun initialLoadedState(directions: DirectionsView, zoneId: ZoneId): ReferralState.Loaded
}
