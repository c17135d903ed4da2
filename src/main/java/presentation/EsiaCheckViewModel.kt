package presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.esia.state.EsiaAuthState
import app.navigation2.Navigator
import domain.esia.FetchEsiaAuthLink
import errors.ErrorMessageResolver
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination

/** The state-services (ESIA) check's screen model: the sign-in prompt's state and its one action. */
abstract class EsiaCheckViewModel : ViewModel() {
    abstract val state: StateFlow<EsiaAuthState>

    /** What the screen does once: open the state-services page, or show a failure's message. */
    abstract val effects: Flow<Effect>

    /** The sign-in button: fetches the check's link. */
    abstract fun onAuthClicked()

    /** The page is open: the check's screen closes. */
    abstract fun onLinkOpened()

    sealed interface Effect {
        data class OpenUrl(val url: String) : Effect
        data class ShowMessage(val message: String) : Effect
    }
}

/**
 * The check of [data]'s mode: [fetchEsiaAuthLink] is the link fetcher registered for that mode,
 * [navigator] the screens' navigator. The fetched page opens and the check's screen closes (the
 * page sends the user back to the app); an empty link opens nothing.
 */
class EsiaCheckViewModelImpl(
    private val navigator: Navigator<Destination>,
    private val data: Destination.Documents.EsiaCheck,
    private val fetchEsiaAuthLink: FetchEsiaAuthLink,
) : EsiaCheckViewModel() {

    override val state = MutableStateFlow(EsiaAuthState(isLoading = false))

    private val effectsChannel = Channel<Effect>(Channel.BUFFERED)
    override val effects: Flow<Effect> = effectsChannel.receiveAsFlow()

    override fun onAuthClicked() {
        state.value = EsiaAuthState(isLoading = true)
        viewModelScope.launch {
            fetchEsiaAuthLink().fold(
                onSuccess = { link ->
                    link.url?.takeIf { it.isNotEmpty() }?.let { effectsChannel.send(Effect.OpenUrl(it)) }
                },
                onFailure = { effectsChannel.send(Effect.ShowMessage(ErrorMessageResolver.fromThrowable(it))) },
            )
            state.value = EsiaAuthState(isLoading = false)
        }
    }

    override fun onLinkOpened() = navigator.navigateBack()
}
