package app.doctor.selecttime

import appointment.booking.SelectTimeState
import appointment.booking.TicketsBlockState
import java.time.LocalDate
import uikit.DateItem

/** The day chosen on the dates bar; null when none is. */
internal val TicketsBlockState.selectedDate: LocalDate?
    get() = datesBlock?.dates?.filterIsInstance<DateItem.Date>()?.firstOrNull { it.isSelected }?.date

/** The scaffold's progress is on while the step blocks the screen. */
internal val SelectTimeState.isEnabled: Boolean get() = isBlockingLoading
