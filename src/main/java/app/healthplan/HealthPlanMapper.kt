/*
 * Turns a health-plan load event into the state the health-plan screen renders. reduceEvent is the
 * entry point: a successful load goes through toScreenState, which maps the first plan it finds
 * (active, then pending, then draft) to ScreenLoaded through its own builder, or builds
 * ScreenLoading from the feed and clinic phone when there is no plan. Pending and draft plans also
 * trigger navigation to a welcome letter before their state is returned. All three builders use
 * private helpers that format the manager and doctor cards and pick phone actions from the first
 * clinic.
 */
package app.healthplan

import app.actions.ButtonState
import app.actions.CallAction
import app.actions.CustomChatAction
import app.address.buildAddress
import app.analytics.logEvent
import app.clinic.phoneOf
import app.feed.mapFeedEvent
import app.format.DateFormatters
import app.format.formatPhone
import app.healthplan.domain.ActivePlan
import app.healthplan.domain.DraftPlan
import app.healthplan.domain.PeldeNiaPresenter
import app.healthplan.domain.GoalsData
import app.healthplan.domain.HealthPlanModel
import app.healthplan.domain.PatientProfileMapper
import app.healthplan.domain.PendingPlan
import app.healthplan.state.ActionBlock
import app.healthplan.state.DirectionsView
import app.healthplan.state.DirectionsView.Schedule
import app.healthplan.state.DirectionsView.Schedule.Upcoming
import healthplanstore.GoalsState
import app.healthplan.state.HealthPlanAction.Internal.LoadEvent
import app.healthplan.state.HealthPlanEffect
import healthplanstore.NotesAvailability
import healthplanstore.NotesState
import app.healthplan.state.PlanFlags
import app.healthplan.state.ProfileCard
import healthplanstore.ReferralsState
import app.healthplan.state.ScreenHost
import healthplanstore.ScreenState
import healthplanstore.ScreenState.FeedState
import healthplanstore.ScreenState.ScreenLoaded
import healthplanstore.ScreenState.ScreenLoading
import app.model.ClinicModel2
import app.network.ApiBaseUrl
import app.referral.PlanReferral
import app.ui.localized
import me.ondoc.patient.core.navigation.Destination.CustomDestination.Emc
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale

/**
 * Packs the clinic id, the clinic's own phone and the manager's formatted phone into one value;
 * the manager phone is null when the presenter has none.
 */
private fun toClinicInfo(
    presenter: PeldeNiaPresenter,
    clinic: ClinicModel2,
): PlanReferral {
    val managerPhone = presenter.phone?.formatPhone()
    return PlanReferral((clinic.id), (clinic.phoneOf()), (managerPhone))
}

private fun toRecipientPair(
    presenter: PeldeNiaPresenter,
    clinic: ClinicModel2,
): ActionBlock {
    // With no manager phone the side button becomes a non-direct call to the clinic; with a phone
    // it becomes the chat click action. Both are enabled.
    val sideAction =
        if (presenter.phone == null) CustomChatAction.CustomAction.CustomCallAction(
            (clinic.id), (false), (ButtonState.Enabled(true))
        )
        else CustomChatAction.CustomAction.CustomChatClickAction(ButtonState.Enabled(true))
    // The main call falls back in order: the manager phone (formatted), then the clinic phone as
    // it is, then NoCall when neither exists.
    val mainAction =
        presenter.phone?.let {
            CallAction.PhoneCall((clinic.id), (it.formatPhone()))
        } ?: clinic.phoneOf()?.let {
            CallAction.PhoneCall((clinic.id), (it))
        } ?: CallAction.NoCall

    return ActionBlock(
        sideAction = sideAction, mainAction = mainAction
    )
}

private fun toDoctorSummary(
    doctor: PatientProfileMapper,
    currentLocale: Locale,
    baseUrl: ApiBaseUrl,
    unreadNotesCount: Int,
): ProfileCard.DoctorSummary {
    // Order is surname, first name, middle name, and listOfNotNull drops a null middle name.
    // replaceAfter leaves a surname without a hyphen unchanged, because its missing-delimiter
    // value defaults to the string itself.
    val name = listOfNotNull(
        // the part after a hyphen in a double surname is cased separately
        doctor.surname.lowercase(currentLocale).localized(currentLocale).replaceAfter(
            "-", doctor.surname.substringAfter("-").lowercase(currentLocale).localized(currentLocale)
        ),
        doctor.firstName.lowercase(currentLocale).localized(currentLocale),
        doctor.middleName?.lowercase(currentLocale)?.localized(currentLocale)
    ).joinToString(" ").localized(currentLocale)

    // Specialty names are lowercased and joined with the default ", " separator; an empty list
    // gives an empty string.
    val doctorPosition = doctor.specialties.joinToString(transform = { it.name.lowercase(currentLocale) }).localized(currentLocale)
    // A count of zero or less hides the badge; for example, 3 gives NotesVisible(3).
    val unreadNotes =
        if (unreadNotesCount > 0) NotesAvailability.NotesVisible(unreadNotesCount) else NotesAvailability.NotesHidden
    val address = (doctor.addressLine.buildAddress(
        (baseUrl.url),
        (doctor.addressDetails)
    ))
    return ProfileCard.DoctorSummary(
        (doctor.id), (name), (address), (doctorPosition), (unreadNotes)
    )
}

private fun toCapitalizedProfile(
    presenter: PeldeNiaPresenter,
    currentLocale: Locale,
    baseUrl: ApiBaseUrl,
    clinic: ClinicModel2,
): ProfileCard.ManagerProfile {
    // Unlike the doctor card, the order here is first name, last name, middle name.
    val managerName = listOfNotNull(
        presenter.firstName.lowercase(currentLocale).localized(currentLocale),
        presenter.lastName.lowercase(currentLocale).localized(currentLocale),
        presenter.middleName?.lowercase(currentLocale)?.localized(currentLocale),
    ).joinToString(" ").let {
        // Only the first character is uppercased, with no locale. The empty check guards first(),
        // which throws on an empty string.
        if (it.isNotEmpty()) it.first().uppercase() + it.substring(1) else ""
    }
    val managerAddress =
        (presenter.addressLine.buildAddress((baseUrl.url), (presenter.addressDetails)))
    val managerPhone = presenter.phone?.formatPhone()
    // The chat and call buttons come from the same presenter and clinic as the rest of the card.
    val chatPair = toRecipientPair(presenter = presenter, clinic = clinic)
    return ProfileCard.ManagerProfile(
        (presenter.id), (managerName), (managerAddress), (managerPhone), (chatPair)
    )
}

internal fun ActivePlan.fromActivePlan(
    firstClinic: ClinicModel2,
    goals: GoalsData?,
    currentLocale: Locale,
    baseUrl: ApiBaseUrl,
    zoneId: ZoneId,
): ScreenLoaded {
    // The month comes from the current time in zoneId, not from plan data, so the result depends
    // on when this runs.
    val month = ZonedDateTime.now(zoneId).month
    // Zero upcoming items gives Empty. Otherwise Upcoming carries the upcoming and total counts,
    // e.g. 2 of 5.
    val directions = if (upcomingCount == 0) Schedule.Empty(month = month)
    else Upcoming(month = month, (upcomingCount), (totalCount))
    val profile = toCapitalizedProfile(
        presenter = personalManager,
        currentLocale = currentLocale,
        baseUrl = baseUrl,
        clinic = firstClinic,
    )
    val doctorSummary = toDoctorSummary(
        doctor = doctor,
        currentLocale = currentLocale,
        baseUrl = baseUrl,
        unreadNotesCount = unreadNotesCount,
    )
    // A non-null notesSavedAt gives NotesDraft with that time formatted as a dot date in zoneId;
    // null gives NotesSaved.
    val notesState = notesSavedAt?.let {
        NotesState.NotesLoaded.NotesDraft(
            updatedAt = (it.format(DateFormatters.dotDate(zoneId))),
            draft = (notesDraft),
        )
    } ?: NotesState.NotesLoaded.NotesSaved

    // Null goals give GoalsEmpty. Goals whose active, completed and archived lists are all empty
    // also give GoalsEmpty, even if the plan's goal has a due date. Otherwise the result is
    // GoalsAvailable when that goal has dueAt, with overdue defaulting to false.
    val goalsState = if (goals != null) {
        val availableGoals = goal?.dueAt?.let {
            val date = it.format(DateFormatters.dotDate(zoneId))
            GoalsState.GoalsAvailable(dueDate = (date), overdue = goal?.overdue ?: false)
        } ?: GoalsState.GoalsEmpty
        if (goals.active.isEmpty() && goals.completed.isEmpty() && goals.archived.isEmpty()
        ) GoalsState.GoalsEmpty
        else availableGoals
    } else GoalsState.GoalsEmpty

    // The first flag is true when referralCount is zero or negative.
    val referralsState = ReferralsState.ReferralsAvailable(
        (referralCount <= 0),
        (referralDeclined),
        (referralExpired),
    )
    val clinic = toClinicInfo(presenter = (personalManager), clinic = (firstClinic))

    // Active plans always get NoFlag; pending plans get Flag(false) and drafts get Flag(true).
    val planFlags = PlanFlags.NoFlag

    return ScreenLoaded(
        (directions),
        (profile),
        (doctorSummary),
        (notesState),
        (goalsState),
        (referralsState),
        (planFlags),
        (clinic),
    )
}

/**
 * Builds a fixed pending layout: Pending directions, no unread notes, and empty notes, goals and
 * referrals.
 */
internal fun PendingPlan.fromPendingPlan(
    firstClinic: ClinicModel2,
    currentLocale: Locale,
    baseUrl: ApiBaseUrl,
): ScreenLoaded {
    val state = ScreenLoaded(
        DirectionsView.Pending, toCapitalizedProfile(manager, currentLocale, baseUrl, firstClinic), toDoctorSummary(
            doctor = doctor, currentLocale = currentLocale, baseUrl = baseUrl, unreadNotesCount = 0
        ), NotesState.NotesEmpty, GoalsState.GoalsEmpty, ReferralsState.ReferralsEmpty, PlanFlags.Flag(false), toClinicInfo(
            presenter = (manager),
            clinic = (firstClinic)
        )
    )
    return state
}

/**
 * Mirrors fromPendingPlan but uses Draft directions and Flag(true).
 */
internal fun DraftPlan.fromDraftPlan(
    firstClinic: ClinicModel2,
    currentLocale: Locale,
    baseUrl: ApiBaseUrl,
): ScreenLoaded {
    return ScreenLoaded(
        DirectionsView.Draft, toCapitalizedProfile(manager, currentLocale, baseUrl, firstClinic), toDoctorSummary(
            doctor = (doctor),
            currentLocale = (currentLocale),
            baseUrl = (baseUrl),
            unreadNotesCount = (0)
        ), NotesState.NotesEmpty, GoalsState.GoalsEmpty, ReferralsState.ReferralsEmpty, PlanFlags.Flag(true), toClinicInfo(
            presenter = (manager),
            clinic = (firstClinic)
        )
    )
}

internal fun ScreenHost.toScreenState(
    model: HealthPlanModel?,
    firstClinic: ClinicModel2,
    goals: GoalsData?,
    currentLocale: Locale,
    baseUrl: ApiBaseUrl,
    zoneId: ZoneId,
): ScreenState {
    // Precedence is active, then pending, then draft, so an active plan wins even if the others
    // are also set. Only the pending and draft branches call navigate, and they do so before
    // building their state; the third letter argument is true for pending and false for draft. A
    // null model falls straight through to the loading branch.
    return model?.activePlan?.fromActivePlan(
        firstClinic = (firstClinic),
        goals = (goals),
        currentLocale = (currentLocale),
        baseUrl = (baseUrl),
        zoneId = (zoneId),
    ) ?: model?.pendingPlan?.let { plan ->
        navigate(
            destination = (Emc.HealthPlanWelcomeLetter(
                (firstClinic.id), (plan.planId), (true)
            )),
        )
        plan.fromPendingPlan(
            firstClinic = (firstClinic),
            currentLocale = (currentLocale),
            baseUrl = (baseUrl),
        )
    } ?: model?.draftPlan?.let { plan ->
        navigate(
            destination = (Emc.HealthPlanWelcomeLetter(
                (firstClinic.id), (plan.planId), (false)
            )),
        )
        plan.fromDraftPlan(
            firstClinic = (firstClinic),
            currentLocale = (currentLocale),
            baseUrl = (baseUrl),
        )
    } ?: run {
        // feedUnavailable set to true gives Disabled. Otherwise the referral's appointment, if
        // any, is mapped into Available with no back stack and its own id as the event id; no
        // appointment gives Empty.
        val feedState = when {
            model?.feedUnavailable == true -> FeedState.Disabled
            else -> model?.referral?.appointment?.let { appointment ->
                FeedState.Available(
                    mapFeedEvent(
                        event = (appointment),
                        baseUrl = (baseUrl.url),
                        zoneId = (zoneId),
                        currentLocale = (currentLocale),
                        config = (jsonConfig),
                        addBackStack = (false),
                        eventId = (appointment.id),
                    )
                )
            } ?: FeedState.Empty
        }
        // With no plan, the side button is a non-direct clinic call in the Primary(false) state.
        // The main call uses the clinic phone, or NoCall when the clinic has none.
        ScreenLoading(
            (feedState), ActionBlock(
                sideAction = (CustomChatAction.CustomAction.CustomCallAction(
                    id = (firstClinic.id), isDirectCall = (false), buttonState = (ButtonState.Primary(false))
                )), mainAction = firstClinic.phoneOf()?.let {
                    CallAction.PhoneCall((firstClinic.id), (it))
                } ?: CallAction.NoCall
            ),
        )
    }
}

/**
 * Returns the active plan's doctor, else the pending one's, else the draft one's, or null when
 * none yields one.
 */
private fun HealthPlanModel.curator() = activePlan?.doctor ?: pendingPlan?.doctor ?: draftPlan?.doctor

/**
 * Same fallback order for the manager; the active plan's field is personalManager, the others use
 * manager.
 */
private fun HealthPlanModel.personalManager() = activePlan?.personalManager ?: pendingPlan?.manager ?: draftPlan?.manager

private fun ScreenHost.logScreenView(model: HealthPlanModel?) {
    // A null model logs only the source and the not-connected status. Otherwise the status depends
    // only on whether an active plan exists, so pending and draft plans log the not-connected
    // status but still include manager and doctor ids.
    if (model == null) logEvent(
        "Main health plan screen view",
        mapOf(
            "source" to (origin().source),
            "plan status" to "не подключен",
        ),
    )
    else logEvent(
        "Main health plan screen view",
        mapOf(
            "source" to (origin().source),
            "plan status" to if (model.activePlan != null) "подключён" else "не подключен",
            "manager id" to (model.personalManager()?.id),
            "doctor id" to (model.curator()?.id),
        ),
    )
}

internal fun ScreenHost.reduceEvent(
    event: LoadEvent,
    zoneId: ZoneId,
    baseUrl: ApiBaseUrl,
    currentLocale: Locale,
): ScreenState {
    // The screen view is logged through also, only after the state has been built. A failure posts
    // an effect carrying the reason before ScreenFailed is returned.
    return when (event) {
        is LoadEvent.Loaded -> toScreenState(
            (event.model),
            (event.clinic),
            (event.goals),
            (currentLocale),
            (baseUrl),
            (zoneId),
        ).also { logScreenView(event.model) }

        is LoadEvent.Failed -> {
            post(HealthPlanEffect(event.reason))
            ScreenState.ScreenFailed
        }
    }
}
