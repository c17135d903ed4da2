package me.ondoc.patient.data.models

import androidx.annotation.DrawableRes
import me.ondoc.patient.data.models.R

/** Where an intake of a medicine stands. */
enum class MedicationStatus { WAITS, TAKEN, SKIPPED, POSTPONED }

/** The chip background of an intake in [status]: waiting is outlined, taken green, the rest grey. */
@DrawableRes
fun getListBackgroundRes(status: MedicationStatus): Int = when (status) {
    MedicationStatus.WAITS -> R.drawable.bg_medication_waits
    MedicationStatus.TAKEN -> R.drawable.bg_medication_taken
    else -> R.drawable.bg_medication_missed
}

/** What the patient does with an intake. */
enum class MedicationIntakeAction { TAKE, SKIP, DELETE, POSTPONE }

/** Which day's intakes an update is for. */
enum class MedicationIntakeState { TODAY, PLANNED }

/** The unit a dose is measured in, with its label. */
enum class MedicamentUnit(val unitLabel: Int) {
    PIECE(R.string.medicament_unit_piece),
    MG(R.string.medicament_unit_mg),
    ML(R.string.medicament_unit_ml),
    DROP(R.string.medicament_unit_drop),
    ;

    companion object {
        /** The unit a new intake starts with. */
        val defaultValue = PIECE
    }
}

/** How the patient rates a medicine's effect. */
enum class MedicamentReactionType(val typeLabel: Int, val color: String, @DrawableRes val iconRes: Int) {
    UNKNOWN(R.string.medicament_reaction_unknown, "#FFFFFF", R.drawable.ic_react_not_specified),
    SUCCESS(R.string.medicament_reaction_success, "#43A047", R.drawable.ic_react_like),
    NO_EFFECT(R.string.medicament_reaction_no_effect, "#757575", R.drawable.ic_rect_no_reaction),
    SIDE_EFFECT(R.string.medicament_reaction_side_effect, "#FB8C00", R.drawable.ic_react_dislike),
    CONTRAINDICATIONS(R.string.medicament_reaction_contraindications, "#E53935", R.drawable.ic_react_contraindication),
}

/** The form of a medicine, with its label. */
enum class MedicamentType(val typeLabel: Int) {
    PILL(R.string.medicament_type_pill),
    INJECTION(R.string.medicament_type_injection),
    DROPS(R.string.medicament_type_drops),
    OTHER(R.string.medicament_type_other),
}
