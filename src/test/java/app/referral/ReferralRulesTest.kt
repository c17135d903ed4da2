/*
 * Runs reduceReferralState on a stub ReferralsStore with one page of five treatment plans and
 * reads the class of each item's status. Dates are set relative to now in the system zone, so
 * today, past and future hold whenever the test runs. The active view, Plan(true), sets planned
 * dates against today, while the None view shows plain dates. An empty first page turns the Loaded
 * state into Empty.
 */
package app.referral

import app.referral.mapper.DirectionsView
import app.referral.mapper.PeldeNiaPresenter
import app.referral.mapper.ReferralState
import app.referral.mapper.ReferralsActions
import app.referral.mapper.ReferralsStore
import app.referral.mapper.reduceReferralState
import app.referral.model.Status
import app.referral.status.ReferralStatus
import java.time.ZoneId
import java.time.ZonedDateTime
import me.ondoc.platform.config.JsonConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import referrals.ReferralsPage
import referrals.TreatmentPlan

/** A referral's status line: completed on its date, else planned today, overdue or ahead (the active list), else none. */
class ReferralRulesTest {

    private val zone = ZoneId.systemDefault()
    /**
     * Only initialLoadedState returns anything; the other members do nothing, so the reduction
     * cannot start further loads.
     */
    private val store = object : ReferralsStore {
        override fun selectStatus(status: ReferralStatus) = Unit
        override fun loadMore() = Unit
        override fun initialLoadedState(directions: DirectionsView, zoneId: ZoneId) = ReferralState.Loaded(directions, emptyList())
    }
    /**
     * millis(-2) is two days before now at the same clock time.
     */
    private fun millis(daysFromNow: Long) = ZonedDateTime.now(zone).plusDays(daysFromNow).toInstant().toEpochMilli()

    private fun statuses(directions: DirectionsView): List<Class<*>> {
        // Plan 1 is completed, so it shows a date in both views; plan 5 has no planned time, so it
        // shows no status.
        val plans = listOf(
            TreatmentPlan(1, status = "completed", plannedTime = millis(-3), completedTime = millis(-1)),
            TreatmentPlan(2, plannedTime = millis(0)),
            TreatmentPlan(3, plannedTime = millis(-2)),
            TreatmentPlan(4, plannedTime = millis(2)),
            TreatmentPlan(5),
        )
        // The state starts with one Loading item, as after the first page request; each resulting
        // item is cast to Item, so with hasMore false the Loading placeholder must be gone.
        val state = store.reduceReferralState(
            ReferralState.Loaded(directions, listOf(PeldeNiaPresenter.Loading)),
            ReferralsActions.Page.Loaded(ReferralsPage(plans, hasMore = false)),
            JsonConfig(),
            zone,
        ) as ReferralState.Loaded
        // Only the status classes are compared, not the dates inside them.
        return state.items.map { (it as PeldeNiaPresenter.Item).status.javaClass }
    }

    @Test
    fun theActiveListMarksPlannedDatesAgainstToday() = assertEquals(
        listOf(Status.Dated.Date::class.java, Status.Dated.Today::class.java, Status.Dated.Past::class.java, Status.Dated.Future::class.java, Status.Empty::class.java),
        statuses(DirectionsView.Plan(true)),
    )

    @Test
    fun theCompletedListShowsPlainDates() = assertEquals(
        listOf(Status.Dated.Date::class.java, Status.Dated.Date::class.java, Status.Dated.Date::class.java, Status.Dated.Date::class.java, Status.Empty::class.java),
        statuses(DirectionsView.None),
    )

    /**
     * The state starts with Plan(true) and the config turns treatment plan adding off; the
     * expected Empty state carries Plan(false).
     */
    @Test
    fun anEmptyFirstPageLeavesAnEmptyList() = assertEquals(
        ReferralState.Empty(DirectionsView.Plan(false)),
        store.reduceReferralState(
            ReferralState.Loaded(DirectionsView.Plan(true), listOf(PeldeNiaPresenter.Loading)),
            ReferralsActions.Page.Loaded(ReferralsPage(emptyList(), hasMore = false)),
            JsonConfig(isTreatmentPlanAddingEnabled = false),
            zone,
        ),
    )
}
