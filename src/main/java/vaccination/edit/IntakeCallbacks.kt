package vaccination.edit

import me.ondoc.data.models.local.LocalVaccineIntakeModel

/** Taps in the vaccination's intakes list. */
interface IntakeCallbacks {
    /** The intake at [position] asks for its date, now [time]. */
    fun onIntakeTimeSet(position: Int, time: Long?)
    fun onIntakeRemoveRequested(intakeModel: LocalVaccineIntakeModel)
    fun onIntakeDeleteRequested(pos: Int)
    fun onIntakeAddRequested()
}
