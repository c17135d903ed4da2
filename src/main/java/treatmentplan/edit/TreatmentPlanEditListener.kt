package treatmentplan.edit

/** A screen that connects treatment plans to its record (they come back through its results). */
interface TreatmentPlanEditListener
