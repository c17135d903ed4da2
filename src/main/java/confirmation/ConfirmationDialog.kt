package confirmation

/** dialogs' question and its answer, under the names the analysis editor imports. */
typealias ConfirmationDialog = dialogs.MessageDialog

typealias ConfirmationDialogListener = dialogs.DialogListener
