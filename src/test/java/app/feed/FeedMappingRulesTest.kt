/*
 * Checks the feed mapper directly: each test builds FeedEvent lists, maps them with a fixed base
 * URL, UTC, the English locale and the app's resources, and compares the resulting item list.
 * Robolectric supplies the resources the mapper needs.
 */
package app.feed

import app.feed.mapper.mapFeed
import appointments.AppointmentModel
import appointments.ConsultationType
import clinic.Doctor
import events.EventKind
import events.FeedEvent
import events.FeedFile
import events.FeedMedicament
import events.FeedNews
import feedmodel.FeedAuthor
import feedmodel.FeedItem
import feedmodel.FeedPlaceholderItem
import me.ondoc.platform.config.FeedPlaceholder
import me.ondoc.platform.config.JsonConfig
import medicaments.MedicamentReceptionAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.ZoneId
import java.util.Locale

/** The feed mapper's rules: dropped entries, the placeholder, the archive's button, the event's address. */
@RunWith(RobolectricTestRunner::class)
class FeedMappingRulesTest {
    /**
     * Only the events, the archived events and the config vary; the result is the mapped list, not
     * its wrapper.
     */
    private fun map(events: List<FeedEvent>, archived: List<FeedEvent> = emptyList(), config: JsonConfig = JsonConfig()) =
        events.mapFeed("http://api/", ZoneId.of("UTC"), config, Locale.ENGLISH, archived, RuntimeEnvironment.getApplication().resources, false).data

    /**
     * An EVENT entry with an appointment at a clinic that has an address; only the status differs
     * between calls.
     */
    private fun event(status: AppointmentModel.Status) = FeedEvent(
        1, EventKind.EVENT, appointment = AppointmentModel(
            9, ConsultationType.VISIT, status, 1_700_000_000, null, false, "Check-up", null,
            AppointmentModel.Clinic(7, "Garden Clinic", address = "1 Garden St"), null, false, null, null,
        ),
    )

    @Test
    fun entriesWithoutTheirPayloadAreDroppedAndAnEmptyFeedShowsThePlaceholdersThenTheArchive() {
        val placeholders = listOf(FeedPlaceholder.Doctors)
        val items = map(
            listOf(FeedEvent(1, EventKind.NEWS), FeedEvent(2, EventKind.EMC_HEALTH_STRATEGY_NOTE)),
            archived = listOf(FeedEvent(3, EventKind.NEWS)),
            config = JsonConfig(healthPlaceholders = placeholders),
        )
        // Both entries lack their payload, so nothing is left; the empty feed becomes one
        // placeholder item with the configured placeholders, and the non-empty archived list adds
        // the archive button after it.
        assertEquals(listOf(FeedPlaceholderItem(placeholders), FeedItem.Archive), items)
    }

    @Test
    fun aRecipeKeepsItsActionAndTheCardAccessIsNeverNew() {
        val items = map(
            listOf(
                FeedEvent(1, EventKind.MEDICAMENT_RECEPTION_STOPPED, medicament = FeedMedicament(5)),
                FeedEvent(2, EventKind.DOCTOR_MEDICAL_CARD_ACCESS, isRead = false, doctor = Doctor(21, "Sokolova", "Irina", null)),
            )
        )
        // The recipe card keeps the event id 1, the medicament id 5 and the STOPPED action
        // matching the event's kind.
        assertEquals(FeedItem.Card.Recipe(1, 5, true, MedicamentReceptionAction.STOPPED), items[0])
        val access = items[1] as FeedItem.Card.Appointment
        // The entry was sent unread, yet the card is not marked new.
        assertFalse(access.isNew)
        assertEquals(21L, (access.author as FeedAuthor.Doctor).doctor.id)
    }

    @Test
    fun aNewsArticleWithACoverAloneShowsTheCover() {
        val article = FeedNews.Article("Flu season", null, null, FeedFile("covers/flu.png"), null)
        val news = map(listOf(FeedEvent(4, EventKind.NEWS, news = FeedNews(8, article))))[0] as feedmodel.Offer
        // The article's only file is its cover, so the cover's path joined to the base URL becomes
        // the description.
        assertEquals("http://api/covers/flu.png", news.description)
    }

    @Test
    fun anEventShowsItsAddressOnlyWhenTheConfigSaysSoAndItIsActive() {
        val shown = JsonConfig(feedEventsShowAddress = true)
        assertEquals("1 Garden St", (map(listOf(event(AppointmentModel.Status.CONFIRMED)), config = shown)[0] as FeedItem.Card.Consultation).address)
        // The same config but a canceled appointment: no address.
        assertNull((map(listOf(event(AppointmentModel.Status.CANCELED)), config = shown)[0] as FeedItem.Card.Consultation).address)
        // A confirmed appointment under the default config: no address either.
        assertNull((map(listOf(event(AppointmentModel.Status.CONFIRMED)))[0] as FeedItem.Card.Consultation).address)
    }
}
