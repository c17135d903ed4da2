package app.barcode

/** The clinic's barcode of the patient, as the health screen's load reads it (LoadBarcode). */
typealias ClinicBarcodeModel = barcode.Barcode
