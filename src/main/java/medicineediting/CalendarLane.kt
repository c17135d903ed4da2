package medicineediting

import me.ondoc.patient.ui.screens.medicine.editing.MedicineDurationAddEditView
import me.ondoc.patient.ui.screens.medicine.editing.SelectCountView

/** The course length's counter: each new count relabels the duration's unit in its plural. */
class CalendarLane(private val durationView: MedicineDurationAddEditView) : SelectCountView.Listener {
    override fun onCountChanged(count: Int?) {
        durationView.updateEndLabel(count)
    }
}
