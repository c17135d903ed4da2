package garnezo

import io.realm.Realm
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.wrappers.GarneZoRecordModelWrapper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import repository.GarneZoRecordsRepository
import server.StandInRule

/** The medical card's list rules: what a load keeps, page after page, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class MedicalCardRulesTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    /**
     * Opens the default Realm only for this read and closes it through use; titles are read
     * through a nullable model, so a record without one shows up as null.
     */
    private fun kept(type: MedRecordType): List<String?> =
        Realm.getDefaultInstance().use { realm -> GarneZoRecordModelWrapper.findAllByType(realm, type).map { it.model?.title } }

    @Test
    fun aFirstPageReplacesTheKeptListAndTheNextPagesFollowItNewestFirst() {
        // A page size of 2 over the five seeded records makes the three loads return 2, 2 and then
        // 1.
        val records = GarneZoRecordsRepository(GlobalContext.get().get(), pageSize = 2)
        val kinds = listOf("consultation", "examination", "note")
        // With false the load asks for a first page, and with true it asks for the page after what
        // is already kept.
        assertEquals(2, records.loadGarneZoRecords(false, null, kinds, MedRecordType.ALL).blockingFirst())
        assertEquals(2, records.loadGarneZoRecords(true, null, kinds, MedRecordType.ALL).blockingFirst())
        // The last page is short: the list ends there.
        assertEquals(1, records.loadGarneZoRecords(true, null, kinds, MedRecordType.ALL).blockingFirst())
        assertEquals(
            listOf("Therapist consultation", "Chest X-ray", "Blood pressure in the mornings", "Cardiologist consultation", "Abdominal ultrasound"),
            kept(MedRecordType.ALL),
        )

        // A first-page load with a search text and a single kind replaces what was kept, so the
        // five earlier records no longer show under ALL.
        records.loadGarneZoRecords(false, "cardio", listOf("consultation"), MedRecordType.CONSULTATION).blockingFirst()
        assertEquals(listOf("Cardiologist consultation"), kept(MedRecordType.CONSULTATION))
        assertEquals(emptyList<String?>(), kept(MedRecordType.ALL))
    }
}
