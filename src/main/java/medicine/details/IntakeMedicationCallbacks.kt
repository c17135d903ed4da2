/*
 * Contract a parent fragment fulfils to receive intake changes and add-intake taps from its child
 * medication lists.
 */
package medicine.details

import me.ondoc.patient.data.models.MedicationIntakeState
import me.ondoc.patient.data.models.MedicationStatus
import java.util.Date

internal interface IntakeMedicationCallbacks {
    fun onIntakeChanged(intakeState: MedicationIntakeState, medicationStatus: MedicationStatus, timeId: Long)
    fun onPlusClick(date: Date? = null)
}
