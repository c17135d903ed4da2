package treatmentplans

/** The record edit screens' chooser fields report through the chooser's callbacks. */
typealias TreatmentPlanListener = chooser.ClickableEditTextViewCallbacks
