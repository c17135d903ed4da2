package medrecord.ui

/** The medical card's record callbacks, imported here under this name. */
typealias GarneZoCallbacks = MedRecordCallbacks
