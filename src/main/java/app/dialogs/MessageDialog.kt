/*
 * Names the dialogs module's message dialog and listener for app.dialogs callers.
 */
package app.dialogs

typealias MessageDialog = dialogs.MessageDialog

typealias DialogListener = dialogs.DialogListener
