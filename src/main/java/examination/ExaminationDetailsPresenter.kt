package examination

/** The refresh step's name for the patient's barcode. */
typealias ExaminationDetailsPresenter = barcode.Barcode
