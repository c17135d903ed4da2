package app.healthplan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.navigation2.Navigator
import health.strategy.models.HealthStrategyParticipation
import healthplan.welcomeletter.WelcomeLetterModel
import healthplanstore.GoalsState
import healthplanstore.HealthPlanIntent.HealthPlanAction.HealthPlanClick
import healthplanstore.NotesAvailability
import healthplanstore.NotesState
import healthplanstore.PhoneCallRequest
import actions.ButtonState
import actions.CallAction
import actions.CustomChatAction
import app.healthplan.state.ActionBlock
import app.healthplan.state.DirectionsView
import app.healthplan.state.HealthPlanEffect
import app.healthplan.state.PlanFlags
import app.healthplan.state.PlanOrigin
import app.healthplan.state.ProfileCard
import app.referral.PlanReferral
import me.ondoc.platform.config.JsonConfig
import healthplanstore.PlanManager
import healthplanstore.ReferralsState
import healthplanstore.ScreenHost
import healthplanstore.ScreenState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import logging.Loggable
import logging.loggable
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.emc.health.strategy.endpoints.data.EmcHealthStrategyEndpoints

/**
 * The health plan screen: loads the patient's part in the plan; an active plan is shown, a plan
 * not made yet opens its welcome letter. Clicks go to the plan's reducer.
 */
class HealthPlanViewModel(
    private val navigation: Navigator<Destination>,
    private val endpoints: EmcHealthStrategyEndpoints,
    override val jsonConfig: JsonConfig,
) : ViewModel(), ScreenHost, Loggable by loggable() {

    private val mutableState = MutableStateFlow<ScreenState>(ScreenState.ScreenLoading())
    private val calls = Channel<PhoneCallRequest>(Channel.UNLIMITED)

    val state: StateFlow<ScreenState> = mutableState

    /** The calls the screen places. */
    val phoneCalls: Flow<PhoneCallRequest> = calls.receiveAsFlow()

    init {
        reload()
    }

    fun send(event: HealthPlanClick) {
        mutableState.value = reduce(mutableState.value, event, navigation)
    }

    override fun reload() {
        viewModelScope.launch {
            val response = runCatching { endpoints.getHealthStrategy() }.getOrNull()
            val participation = response?.body()
            mutableState.value = if (response?.isSuccessful == true && participation != null) {
                participation.toScreenState()
            } else {
                ScreenState.ScreenFailed
            }
        }
    }

    override fun requestPhoneCall(request: PhoneCallRequest) {
        calls.trySend(request)
    }

    override fun navigate(destination: Destination) = navigation.forwardTo(destination)

    override fun origin() = PlanOrigin("health")

    /** A failure to tell the screen of: the plan fails to show. */
    override fun post(effect: HealthPlanEffect) {
        logging.Logger.e(loggerTag, effect.reason)
        mutableState.value = ScreenState.ScreenFailed
    }

    /** The start of the patient's medical services. */
    override fun screenDestination(): Destination = Destination.CustomDestination.Emc.EmcStart

    /** An active plan as the screen shows it; a pending or draft plan opens its welcome letter. */
    private fun HealthStrategyParticipation.toScreenState(): ScreenState {
        val doctor = doctor
        val manager = manager
        return when {
            status == "active" && doctor != null && manager != null -> {
                val managerActions = ActionBlock(
                    CustomChatAction.CustomAction.CustomChatClickAction(ButtonState.EnabledState(true)),
                    manager.phone?.let { CallAction.PhoneCall(manager.id, it) } ?: CallAction.NoCall,
                )
                ScreenState.ScreenLoaded(
                    directions = DirectionsView.Schedule.Empty(java.time.LocalDate.now().month),
                    doctor = ProfileCard.DoctorSummary(
                        doctor.id,
                        doctor.name,
                        null,
                        doctor.position,
                        if (doctor.unreadNotesCount > 0) NotesAvailability.NotesVisible(doctor.unreadNotesCount) else NotesAvailability.NotesHidden,
                    ),
                    manager = ProfileCard.ManagerProfile(manager.id, manager.name, null, manager.phone, managerActions),
                    notes = when {
                        notesDraftUpdatedAt != null -> NotesState.NotesLoaded.NotesDraft(notesDraftUpdatedAt)
                        notesSaved -> NotesState.NotesLoaded.NotesSaved
                        else -> NotesState.NotesEmpty
                    },
                    goals = goalsDueDate?.let { GoalsState.GoalsAvailable(it, goalsOverdue, isOwnProfile) } ?: GoalsState.GoalsEmpty,
                    referrals = if (activeReferrals + completedReferrals > 0) {
                        ReferralsState.ReferralsAvailable(activeReferrals > 0, completedReferrals > 0, isOwnProfile)
                    } else {
                        ReferralsState.ReferralsEmpty
                    },
                    flags = PlanFlags.NoFlag,
                    clinic = PlanReferral(clinicId ?: 0, null, manager.phone),
                )
            }
            (status == "pending" || status == "draft") && clinicId != null && planId != null -> {
                navigation.forwardTo(
                    Destination.CustomDestination.Emc.HealthPlanWelcomeLetter(
                        clinicId,
                        planId,
                        status == "pending",
                        welcomeLetter ?: WelcomeLetterModel(emptyList(), emptyList(), emptyList()),
                    )
                )
                ScreenState.ScreenIdle
            }
            else -> ScreenState.ScreenIdle
        }
    }
}
