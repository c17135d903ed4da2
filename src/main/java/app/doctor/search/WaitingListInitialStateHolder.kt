/*
 * Starting state shared by waiting-list view models: the dialog with its button enabled.
 */
package app.doctor.search

import app.doctor.search.WaitingListBaseViewModel.WaitingListState.CtaDialogState
import ui.CtaButtonState

val initialState: CtaDialogState = CtaDialogState(CtaButtonState.Enabled)
