/*
 * Shows the second-opinion terms acceptance screen. A Koin view model built from the navigation
 * destination supplies state to a Scaffold and receives user actions as dispatched events. A
 * collector started once turns the view model's side effects into a snackbar or a confirmation
 * dialog, unless an injected blocker is active. The accept action in the content and the confirm
 * button in the dialog each send an event back to the same view model.
 */
package doctor.opinion.acceptterms

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.setSystemBarColors
import gu.EffectBlocker
import gu.ScaffoldMode
import k30.AcceptTermsContent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import l30.AcceptTermsBaseViewModel
import l30.AcceptTermsState
import l30.OnAcceptClicked
import l30.OnBackClicked
import l30.OnConfirmClicked
import me.ondoc.patient.core.navigation.Destination
import mt.R
import app.ui.compose.LoadingOverlay
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import st.LocalScaffoldMode
import theme.AppTheme
import theme.accent
import theme.background
import vt.TopBar
import vt.backNavigationIcon
import xt.AppAlertDialog
import xt.dialogButton

@Composable
fun AcceptTermsScreen(
    destination: Destination.BelsaTra.AcceptTermsDestination,
) {
    // Koin passes the destination through parametersOf, so the view model is built for this
    // particular destination.
    val viewModel = koinViewModel<AcceptTermsBaseViewModel> { parametersOf(destination) }
    // Kept across recompositions. The effect collector sets it to true, and the same state object
    // is handed to AppAlertDialog.
    val showDialog = remember { mutableStateOf(false) }

    val bottomBar: @Composable (AcceptTermsState) -> Unit = {}
    val snackbarHostState = remember { SnackbarHostState() }
    val statusBarColor = AppTheme.Colors.background()
    val containerColor = AppTheme.Colors.background()
    val effectBlocker: EffectBlocker = koinInject()
    // Keyed on Unit, so collection starts once when the screen enters composition. Because
    // launchIn uses the effect's scope, collection is cancelled when the screen leaves
    // composition.
    LaunchedEffect(Unit) {
        viewModel.observeSideEffects().onEach { effect ->
            // Effects are dropped while handling is blocked.
            if (effectBlocker.isBlocked.value) return@onEach
            when (effect) {
                is AcceptTermsBaseViewModel.Effect.ShowGeneralError -> {
                    // showSnackbar suspends until the snackbar is dismissed or times out. Because
                    // onEach handles effects one at a time, later effects wait behind it.
                    snackbarHostState.showSnackbar(effect.cause)
                }

                AcceptTermsBaseViewModel.Effect.ShowConfirmationDialog -> showDialog.value = true
            }
        }.launchIn(this)
    }

    val state by viewModel.state.collectAsState()
    val activity = LocalContext.current as? ComponentActivity
    // Runs once and sets the navigation bar to the background colour. It does nothing when the
    // context is not a ComponentActivity.
    LaunchedEffect(Unit) {
        activity?.setSystemBarColors(navigationBarColor = statusBarColor.toArgb())
    }
    // In embedded scaffold mode, the bottom bar slot gets a zero-height spacer instead of the
    // bottomBar lambda.
    val isEmbedded = LocalScaffoldMode.current is ScaffoldMode.Embedded
    Scaffold(
        topBar = {
            TopBar(
                stringResource(R.string.second_opinion_terms_title),
                backNavigationIcon { viewModel.dispatch(OnBackClicked) },
            )
        },
        bottomBar = {
            if (isEmbedded) {
                Spacer(Modifier.height(0.dp))
            } else {
                bottomBar(state)
            }
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState, snackbar = { Snackbar(it) })
        },
        containerColor = containerColor,
    ) { paddingValues ->
        Box(
            Modifier
                .padding(paddingValues)
                .consumeWindowInsets(paddingValues)
                .imePadding(),
        ) {
            // The enclosing Box pads by the scaffold insets and then consumes them. That way
            // imePadding only adds keyboard space beyond what the bars already cover.
            AcceptTermsContent(state) { viewModel.dispatch(OnAcceptClicked) }
        }
    }
    LoadingOverlay(false)

    // The dialog is composed only while the flag is true.
    if (showDialog.value) {
        AppAlertDialog(
            showDialog,
            stringResource(R.string.second_opinion_terms_title),
            stringResource(R.string.second_opinion_accept_terms_msg),
            dialogButton(stringResource(R.string.confirm), AppTheme.Colors.accent()) {
                // Only the confirm button dispatches to the view model. The decline button is
                // given no callback here.
                viewModel.dispatch(OnConfirmClicked)
            },
            dialogButton(stringResource(R.string.decline), AppTheme.Colors.accent()),
        )
    }
}
