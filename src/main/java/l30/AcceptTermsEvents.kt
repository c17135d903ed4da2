package l30

/** What the patient does on the terms screen. */
internal data object OnBackClicked : AcceptTermsBaseViewModel.Event

/** The button: accept (asking to confirm first) or continue. */
internal data object OnAcceptClicked : AcceptTermsBaseViewModel.Event

/** The patient confirmed acceptance in the dialog. */
internal data object OnConfirmClicked : AcceptTermsBaseViewModel.Event
