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
import app.healthplan.state.HealthPlanAction.Internal.LoadEvent

/**
 * The health plan screen: loads the patient's part in the plan, which HealthPlanMapper turns into
 * the screen (an active plan shown; a plan pending or in draft opens its welcome letter). Clicks go
 * to the plan's reducer.
 */
class HealthPlanViewModel(
    private val navigation: Navigator<Destination>,
    private val endpoints: EmcHealthStrategyEndpoints,
    override val jsonConfig: JsonConfig,
    /** What HealthPlanMapper builds the screen with: the server's address, the time zone, the locale. */
    private val baseUrl: network.ApiBaseUrl,
    private val timeZoneProvider: app.ui.TimeZoneProvider,
    private val localeProvider: locale.LocaleProvider,
) : ViewModel(), ScreenHost, Loggable by loggable() {

    private val mutableState = MutableStateFlow<ScreenState>(ScreenState.ScreenLoading())
    private val calls = Channel<PhoneCallRequest>(Channel.UNLIMITED)

    val state: StateFlow<ScreenState> = mutableState

    /** The welcome letter of the plan last loaded. */
    private var letter: WelcomeLetterModel? = null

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
            letter = participation?.welcomeLetter
            val event = if (response?.isSuccessful == true && participation != null) {
                participation.toLoadEvent(timeZoneProvider.zoneId)
            } else {
                LoadEvent.Failed(response?.message() ?: "The health plan was not loaded")
            }
            mutableState.value = reduceEvent(event, timeZoneProvider.zoneId, baseUrl, localeProvider.locale)
        }
    }

    override fun requestPhoneCall(request: PhoneCallRequest) {
        calls.trySend(request)
    }

    /** The welcome letter opens with the letter the plan's answer carried. */
    override fun navigate(destination: Destination) = navigation.forwardTo(
        if (destination is Destination.CustomDestination.Emc.HealthPlanWelcomeLetter && destination.model == WelcomeLetterModel(emptyList(), emptyList(), emptyList())) {
            letter?.let { destination.copy(model = it) } ?: destination
        } else {
            destination
        }
    )

    override fun origin() = PlanOrigin("health")

    /** A failure to tell the screen of: the plan fails to show. */
    override fun post(effect: HealthPlanEffect) {
        logging.Logger.e(loggerTag, effect.reason)
        mutableState.value = ScreenState.ScreenFailed
    }

    /** The start of the patient's medical services. */
    override fun screenDestination(): Destination = Destination.CustomDestination.Emc.EmcStart
}
