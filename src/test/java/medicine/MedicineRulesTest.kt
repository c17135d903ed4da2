/*
 * Checks MedicinePrescriptionListViewModel with no screen involved. row builds a prescription from
 * a start, an end and a list of intake statuses, and views it at the fixed instant now. The test
 * then reads whether the course has started, whether it is endless, and what share of today's
 * intakes is taken.
 */
package medicine

import me.ondoc.data.models.MedicationModel
import me.ondoc.data.models.MedicinePrescriptionModel
import me.ondoc.patient.data.models.MedicationStatus
import me.ondoc.patient.data.models.vm.MedicinePrescriptionListViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.ZonedDateTime

/** What a prescription's row shows of its course: started, endless, today's share taken. */
class MedicineRulesTest {

    /**
     * A fixed instant, so whether a start is past or still to come never depends on the clock.
     */
    private val now = ZonedDateTime.parse("2026-02-01T12:00:00+03:00")

    /**
     * Each status becomes a MedicationModel whose id is its index, so the ids run from 0.
     */
    private fun row(startDate: String?, endDate: String?, vararg statuses: MedicationStatus) = MedicinePrescriptionListViewModel(
        MedicinePrescriptionModel(startDate = startDate, endDate = endDate,
            medications = statuses.mapIndexed { index, status -> MedicationModel(id = index.toLong(), status = status) }),
        now,
    )

    @Test
    fun aCoursesRowReadsItsDatesAndTodaysIntakes() {
        val running = row("2026-01-10T09:00:00+03:00", null, MedicationStatus.TAKEN, MedicationStatus.WAITS, MedicationStatus.SKIPPED)
        assertTrue(running.isStarted)
        assertTrue(running.isEndless)
        // One TAKEN among three intakes is 33.33 per cent, read as 33. WAITS and SKIPPED both
        // count as not taken.
        assertEquals(33, running.todayCompletePercents)

        val coming = row("2026-02-02T09:00:00+03:00", "2026-02-10T09:00:00+03:00")
        assertFalse(coming.isStarted)
        assertFalse(coming.isEndless)
        // With no intakes the share is 0, not a division error.
        assertEquals(0, coming.todayCompletePercents)

        // A missing start date counts as started, and one TAKEN intake out of one gives 100.
        assertTrue(row(null, "2026-02-10T09:00:00+03:00", MedicationStatus.TAKEN).let { it.isStarted && it.todayCompletePercents == 100 })
    }
}
