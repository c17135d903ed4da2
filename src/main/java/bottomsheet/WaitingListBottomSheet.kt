/*
 * Shows a waiting-list flow for one doctor in a bottom sheet. newInstance stores the doctor id in
 * the arguments, ScreenContent reads it back to get a view model through Koin, and the sheet
 * renders the screen that matches the view model's current state.
 */
package bottomsheet

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import app.doctor.search.CtaClicked
import app.doctor.search.WaitingListBaseViewModel
import common.ComposeBottomSheetDialogFragment
import layouts.BottomSheetLayout
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import waitinglist.SelfRegistrationBordersDialog
import waitinglist.SuccessScreen

class WaitingListBottomSheet : ComposeBottomSheetDialogFragment() {

    companion object {

        private const val EXTRA_DOCTOR_ID_KEY = "EXTRA_DOCTOR_ID_KEY"

        /**
         * Create the sheet through this factory so that the doctor id ScreenContent reads is
         * present.
         */
        fun newInstance(doctorId: Long) = WaitingListBottomSheet().apply {
            arguments = bundleOf(
                EXTRA_DOCTOR_ID_KEY to doctorId
            )
        }
    }

    @Composable
    override fun ScreenContent() {
        BottomSheetLayout {
            Column(modifier = Modifier.animateContentSize()) {
                // The doctor id is passed to the view model as its parameter.
                val viewModel = koinViewModel<WaitingListBaseViewModel>(
                    parameters = { parametersOf(requiredArguments().getLong(EXTRA_DOCTOR_ID_KEY)) }
                )

                // Each new state recomposes this block, and animateContentSize smooths the height
                // change between screens.
                when (val state = viewModel.state.collectAsState().value) {
                    is WaitingListBaseViewModel.WaitingListState.CtaDialogState -> {
                        SelfRegistrationBordersDialog(
                            state = state,
                            onPrimary = { viewModel.onAction(CtaClicked) },
                            onSecondary = ::dismiss,
                        )
                    }

                    WaitingListBaseViewModel.WaitingListState.SuccessState -> {
                        SuccessScreen(onDone = { dismiss() })
                    }
                }
            }
        }
    }
}
