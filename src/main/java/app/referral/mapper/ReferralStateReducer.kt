/*
 * Merges a loaded page of referrals into the store state and maps each raw plan to a display item.
 * Initial states go to logUnexpectedState and Empty states are copied. For Loaded states, the page
 * items are appended after the carried-over ones, and an empty result turns the state back into
 * Empty.
 */
package app.referral.mapper

import app.format.longDate
import app.format.timeLongDate
import app.logging.logUnexpectedState
import app.referral.model.Status
import app.referral.model.Title
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import me.ondoc.data.models.createAbbreviatedFio
import me.ondoc.platform.config.JsonConfig

fun ReferralsStore.reduceReferralState(
    state: ReferralState,
    event: ReferralsActions.Page.Loaded,
    jsonConfig: JsonConfig,
    zoneId: ZoneId,
): ReferralState = when (state) {
    // A page that arrives in the Initial state is not merged; it is passed to logUnexpectedState,
    // and that call's result becomes the new state.
    ReferralState.Initial -> logUnexpectedState(state, event)
    is ReferralState.Empty -> state.copy()
    is ReferralState.Loaded -> {
        // Each field falls back in order. Status uses the completion date, then the planned date,
        // then Empty. The title is the text before the plan. The author is the doctor, then the
        // clinic, then the user. A blank or missing description gives an empty subtitle.
        val items = event.data.pages.map { plan ->
            PeldeNiaPresenter.Item(
                id = plan.id,
                status = plan.completedAt?.let { it.format(longDate(zoneId)) }?.let(Status.Dated::Date)
                    ?: plan.plannedAt?.let { date ->
                        val eventDate = date.toInstant().atZone(zoneId).toLocalDateTime().truncatedTo(ChronoUnit.DAYS)
                        val formattedDate = date.format(timeLongDate(zoneId))
                        val currentDate = LocalDateTime.now(zoneId).truncatedTo(ChronoUnit.DAYS)
                        // Only a Plan directions view classifies the planned day, comparing
                        // calendar days in zoneId. For example, if today is the 10th, a plan at
                        // 23:00 on the 9th is Past and any time on the 10th is Today.
                        when (state.directions) {
                            is DirectionsView.Plan -> {
                                when {
                                    eventDate.isEqual(currentDate) -> Status.Dated.Today(formattedDate)
                                    eventDate.isBefore(currentDate) -> Status.Dated.Past(formattedDate)
                                    else -> Status.Dated.Future(formattedDate)
                                }
                            }
                            DirectionsView.None -> Status.Dated.Date(formattedDate)
                        }
                    }
                    ?: Status.Empty,
                mark = if (plan.isCompleted) ReferralMark.Done else ReferralMark.Pending,
                planStatus = plan.treatmentPlan?.let { PlanStatus.Linked(it) } ?: PlanStatus.None,
                title = plan.title?.let(Title::Text) ?: plan.treatmentPlan?.let(Title::Plan) ?: Title.None,
                subtitle = plan.description
                    ?.let { value ->
                        when (value.isBlank()) {
                            true -> ReferralSubtitle.Empty
                            false -> ReferralSubtitle.Value(value)
                        }
                    }
                    ?: ReferralSubtitle.Empty,
                author = plan.doctor
                    ?.let { ReferralAuthor.Doctor(createAbbreviatedFio(it.lastName, it.firstName, it.middleName)) }
                    ?: plan.clinic
                        ?.let { ReferralAuthor.Clinic(it.title) }
                    ?: ReferralAuthor.CreatedByUser,
                files = if (plan.files.isNotEmpty()) ReferralFiles.Some else ReferralFiles.None,
                showCompletionBanner = !plan.isCompletionBannerHidden,
            )
        }
        // When the page data reports isEmpty, earlier items are discarded. Otherwise only existing
        // Item entries carry over, so markers such as Loading are dropped.
        val forwardItems = if (event.data.isEmpty) {
            emptyList()
        } else {
            state.items.filterIsInstance<PeldeNiaPresenter.Item>()
        }
        val newItems = forwardItems + items
        // With no items left, the state becomes Empty. A Plan view is rebuilt from the current
        // config flag rather than copied from the old one.
        if (newItems.isEmpty()) {
            when (state.directions) {
                is DirectionsView.Plan -> ReferralState.Empty(DirectionsView.Plan(jsonConfig.isTreatmentPlanAddingEnabled))
                DirectionsView.None -> ReferralState.Empty(DirectionsView.None)
            }
        } else {
            state.copy(
                items = newItems
            )
        }
    }
}
