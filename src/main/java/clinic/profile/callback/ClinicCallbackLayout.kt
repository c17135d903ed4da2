/*
 * Draws the clinic's call-me-back button when the state is ChatAction.ChatOpen and connects it to
 * a CallbackViewModel. A click dispatches OnCallbackClicked. The view model replies with side
 * effects that either show snackbars or open the phone-edit or callback-later screens, and each
 * navigation is tagged with a request key. Results from those screens come back through the host
 * activity's result interop to CallbackActivityResultHandler, which checks the key and dispatches
 * follow-up actions. The view model's loading flag drives a blocking dialog, and in inspection
 * mode the same buttons are drawn with no-op clicks.
 */
package clinic.profile.callback

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import buttons.PrimaryButton
import buttons.SecondaryButton
import style.ButtonStyle
import callbackmodel.CallbackButton
import state.ChatAction
import app.clinic.chat.OnCallbackClicked
import app.clinic.chat.CallbackViewModel
import effects.ImmediateEffect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import me.ondoc.patient.core.navigation.Destination
import app.fragment.base.ComponentProvider
import app.navigation.compose.LocalDestinationController as LocalDestination
import navigationui.currentNavigator
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import coreui.LoadingDialog
import uikit.R

@Composable
fun ClinicCallbackLayout(
    snackbarHostState: SnackbarHostState,
    modifier: Modifier = Modifier,
    callbackState: ChatAction,
) {
    when (callbackState) {
        is ChatAction.NoChat -> {}
        is ChatAction.ChatOpen -> {
            // The composite key hash identifies this call site. It is sent as resultKey when
            // navigating and checked by the result handler, so results addressed to a different
            // hash are dropped.
            val requestId = currentCompositeKeyHash

            if (!LocalInspectionMode.current) {
                val context = LocalContext.current
                val destination = LocalDestination.current
                // Koin resolves the view model and passes the current ChatOpen state and
                // destination as construction parameters.
                val viewModel = koinViewModel<CallbackViewModel>(
                    parameters = {
                        parametersOf(callbackState, destination)
                    },
                )
                // remember keeps one LoadingDialog across recompositions, and the cast requires
                // LocalContext to be an Activity.
                val loadingDialog = remember { LoadingDialog(context as android.app.Activity) }

                // The screen host's result interop: results of the screens this button opens.
                val activityResultReceiver =
                    (LocalActivity.current as? ComponentProvider)?.components?.activityResultInterop
                // When the activity is not a ComponentProvider or has no interop, no result
                // handler is set, and only the click and its side effects work.
                if (activityResultReceiver != null) {
                    val lifecycleOwner = LocalLifecycleOwner.current
                    // Observation is registered only while this remembered flag is false. The flag
                    // is not saved, so a recreated activity registers on its own lifecycle again.
                    val isFirstTime = remember { booleanStateFactory() }
                    // The handler gets requestId as a Long, which matches the resultKey passed to
                    // forwardTo below.
                    ImmediateEffect {
                        if (!isFirstTime.value) {
                            activityResultReceiver.setResultHandler(
                                lifecycleOwner.lifecycleScope,
                                CallbackActivityResultHandler(requestId.toLong(), viewModel),
                            )
                        }
                        // The flag is set after the check, so later runs of this effect with the
                        // same remembered state skip registration.
                        isFirstTime.value = true
                    }
                }

                // This state is collected only to drive the loading dialog at the end, while the
                // buttons read callbackState.
                val state by viewModel.state.collectAsState()

                val phoneIsEmpty = stringResource(R.string.owner_phone_empty)
                val successTitle = stringResource(R.string.callback_request_success)

                // All four button variants share this lambda, so every click asks for a callback
                // for callbackState.clinicId.
                val onCallbackClick = { viewModel.dispatch(OnCallbackClicked(callbackState.clinicId)) }

                // The button kind and isPrimary choose one of four renderings, and only the
                // secondary text variant passes fillMaxWidth = false.
                when (val button = callbackState.button) {
                    is CallbackButton.Icon -> if (button.isPrimary) {
                        PrimaryIconCallbackButton(
                            painterResource(R.drawable.uikit_ic_callback),
                            modifier,
                            onCallbackClick,
                        )
                    } else {
                        SecondaryIconCallbackButton(
                            painterResource(R.drawable.uikit_ic_callback),
                            modifier,
                            onCallbackClick,
                        )
                    }

                    is CallbackButton.Text -> if (button.isPrimary) {
                        ButtonStyle.Medium.PrimaryButton(
                            stringResource(R.string.call_me_back),
                            modifier,
                            contentPadding = PaddingValues(top = 0.dp),
                            onClick = onCallbackClick,
                        )
                    } else {
                        ButtonStyle.Medium.SecondaryButton(
                            stringResource(R.string.call_me_back),
                            contentPadding = PaddingValues(top = 0.dp),
                            fillMaxWidth = false,
                            onClick = onCallbackClick,
                        )
                    }
                }

                val navigator = currentNavigator()

                // Keyed on Unit, this collection starts once when the branch enters composition.
                // Because onEach runs in sequence and showSnackbar suspends until the snackbar is
                // dismissed, later effects wait their turn.
                LaunchedEffect(Unit) {
                    viewModel.observeSideEffects().onEach {
                        // NavigateToNextStep and ShowRequestFailure open screens whose results
                        // return to CallbackActivityResultHandler. A phone-edit result leads to
                        // InitiateRequest or ErrorOccurred, and a callback-later result leads to
                        // OnCallbackTimeConfirmed.
                        when (it) {
                            is CallbackViewModel.Effect.NavigateToNextStep -> navigator.forwardTo(
                                Destination.Settings.PatientPhoneEditFlow,
                                resultKey = requestId.toLong(),
                            )

                            is CallbackViewModel.Effect.ShowNoNextStep -> snackbarHostState.showSnackbar(phoneIsEmpty)
                            is CallbackViewModel.Effect.ShowRequestSent -> snackbarHostState.showSnackbar(successTitle)
                            is CallbackViewModel.Effect.ShowRequestFailure -> navigator.forwardTo(
                                Destination.CallbackLater("\u041a\u043b\u0438\u043d\u0438\u043a\u0430"),
                                resultKey = requestId.toLong(),
                            )

                            is CallbackViewModel.Effect.ShowError -> snackbarHostState.showSnackbar(it.cause)
                        }
                    }.launchIn(this)
                }

                // This runs again on each new state, and NoChat leaves the dialog in whatever
                // loading state it last had.
                when (val currentState = state) {
                    is ChatAction.NoChat -> {}
                    is ChatAction.ChatOpen -> loadingDialog.setLoading(currentState.isLoading)
                }
            } else {
                // Inspection mode renders the button without a view model and with no-op clicks.
                when (val button = callbackState.button) {
                    is CallbackButton.Icon -> if (button.isPrimary) {
                        PrimaryIconCallbackButton(
                            painterResource(R.drawable.uikit_ic_callback),
                            modifier,
                            {},
                        )
                    } else {
                        SecondaryIconCallbackButton(
                            painterResource(R.drawable.uikit_ic_callback),
                            modifier,
                            {},
                        )
                    }

                    is CallbackButton.Text -> if (button.isPrimary) {
                        // These calls mirror the live branch argument for argument apart from
                        // onClick, so any change there needs the same change here.
                        ButtonStyle.Medium.PrimaryButton(
                            stringResource(R.string.call_me_back),
                            modifier,
                            contentPadding = PaddingValues(top = 0.dp),
                            onClick = {},
                        )
                    } else {
                        ButtonStyle.Medium.SecondaryButton(
                            stringResource(R.string.call_me_back),
                            contentPadding = PaddingValues(top = 0.dp),
                            fillMaxWidth = false,
                            onClick = {},
                        )
                    }
                }
            }
        }
    }
}
