/*
 * Brings the dialogs package's message dialog and listener into this package.
 */
package nu0

typealias MessageDialog = dialogs.MessageDialog

typealias DialogListener = dialogs.DialogListener
