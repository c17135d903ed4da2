package app.medication

import me.ondoc.patient.data.models.MedicamentReactionType

/** Answers the reaction dialog: a picked reaction is shown at once, then stored. */
interface MedicineCallbacks {
    fun onReactionSelected(reaction: MedicamentReactionType)
    fun onReactionChanged(reaction: MedicamentReactionType)
}
