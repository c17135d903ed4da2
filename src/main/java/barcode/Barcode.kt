/*
 * Shortens the main screen state's patient identifier barcode type to Barcode.
 */
package barcode

typealias Barcode = app.health.vm.MainScreenState.PatientIdentifier.Barcode
