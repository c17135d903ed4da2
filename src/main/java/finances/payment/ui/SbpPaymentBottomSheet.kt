/*
 * Shows a bank-app payment as a bottom sheet whose content follows a view model created with the
 * starting bank-list status. The collected status picks one of three sheets: bank list, opening
 * bank app, or awaiting confirmation. Each user action in those sheets goes back to the view model
 * as an event. A separate side-effect stream opens bank deep links, shows an error dialog, or
 * calls onDismiss. Every lifecycle resume is also reported to the view model, so it can react when
 * the user returns from the bank app.
 */
package finances.payment.ui

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.LocalLifecycleOwner
import layouts.BottomSheetLayout
import dialogs.DialogWithIcon
import dialogs.dialogButton
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lifecycleutils.OnLifecycleResumed
import logging.logError
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import payment.BankPaymentViewModel
import payment.BankPaymentViewModel.Event.ContinueClicked as Continue
import payment.BankPaymentViewModel.Event.DismissRequested as DismissSheetEvent
import payment.BankPaymentViewModel.Event.ResetRequested as Load
import payment.BankPaymentViewModel.Event.AppResumed as Resumed
import payment.BankPaymentViewModel.Event.BankSelected as SelectBank
import payment.PaymentStatus
import paymentviews.AwaitingBankConfirmationSheet
import paymentviews.BankListSheet
import paymentviews.OpeningBankAppSheet
import resources.R

@Composable
fun SbpPaymentBottomSheet(
    initialState: PaymentStatus.BankList,
    isRestored: Boolean,
    onDismiss: () -> Unit,
) {
    val viewModel =
        koinViewModel<BankPaymentViewModel> { parametersOf(initialState) }
    // Keyed on Unit, this runs once per composition entry, and Load is sent only when the sheet is
    // not restored, so restored state is not reset.
    LaunchedEffect(Unit) { if (!isRestored) viewModel.dispatch(Load) }

    // The side-effect handler sets this flag, and the dialog receives it as its state.
    val bankErrorVisible = remember { mutableStateOf(false) }
    BottomSheetLayout {
        val context = LocalContext.current
        // Handles one-off actions emitted by the view model.
        LaunchedEffect(Unit) {
            // launchIn(this) binds collection to the effect's scope, so it is cancelled when the
            // sheet leaves composition.
            viewModel.observeSideEffects().onEach {
                when (it) {
                    is BankPaymentViewModel.Action.OpenBankApp -> context.openBankAppLink(it.deepLinkUrl) {
                        // If the deep link cannot be opened, the sheet is dismissed.
                        viewModel.dispatch(DismissSheetEvent)
                    }
                    BankPaymentViewModel.Action.ShowBankAppError -> bankErrorVisible.value = true
                    BankPaymentViewModel.Action.Dismiss -> onDismiss()
                }
            }.launchIn(this)
        }
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        OnLifecycleResumed(lifecycle) {
            viewModel.dispatch(Resumed)
        }

        if (bankErrorVisible.value) {
            DialogWithIcon(
                state = bankErrorVisible,
                title = stringResource(R.string.bank_app_error),
                button = dialogButton(stringResource(R.string.ok)),
            )
        }
        // collectAsState recomposes this block on every status change, swapping which sheet is
        // shown.
        when (val status = viewModel.state.collectAsState().value) {
            is PaymentStatus.AwaitingBankConfirmation ->
                AwaitingBankConfirmationSheet(
                    onDismiss = { viewModel.dispatch(DismissSheetEvent) },
                    onClose = {
                        context.openBankAppLink(status.deepLinkUrl) { viewModel.dispatch(DismissSheetEvent) }
                    },
                )

            is PaymentStatus.BankAppBeingOpened ->
                OpeningBankAppSheet(
                    onClose = { viewModel.dispatch(DismissSheetEvent) },
                )

            is PaymentStatus.BankList ->
                BankListSheet(
                    status,
                    onBankSelect = { viewModel.dispatch(SelectBank(it)) },
                    onClickContinue = { viewModel.dispatch(Continue) },
                    onBack = { viewModel.dispatch(DismissSheetEvent) },
                )
        }
    }
}

/**
 * Parses the URL with URI_INTENT_SCHEME, so intent: URIs are accepted, then starts it. Any
 * exception from parsing or starting, such as no app handling the link, is logged and routed to
 * onFailed instead of propagating.
 */
private fun Context.openBankAppLink(deepLinkUrl: String, onFailed: () -> Unit) {
    try {
        startActivity(Intent.parseUri(deepLinkUrl, Intent.URI_INTENT_SCHEME))
    } catch (e: Exception) {
        logError("openBankApp", e, "Failed to open bank app with url: $deepLinkUrl")
        onFailed()
    }
}
