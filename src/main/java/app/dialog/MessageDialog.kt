/*
 * Names the dialogs module's message dialog and listener for app.dialog callers.
 */
package app.dialog

typealias MessageDialog = dialogs.MessageDialog

typealias DialogListener = dialogs.DialogListener
