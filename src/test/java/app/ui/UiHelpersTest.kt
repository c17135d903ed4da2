/*
 * Checks small UI helpers on Robolectric: stripping HTML from a string, the chooser intent
 * addToCalendar starts along with the extras of the insert intent inside it, and DateFormatter's
 * formats in a given zone and locale.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.provider.CalendarContract
import app.ui.DateFormatter.formatWithPattern
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UiHelpersTest {

    @Test
    fun htmlIsStrippedAndPlainTextKeptAsItIs() {
        assertEquals("hi there", "<b>hi</b> there".stripHtmlStyle())
        val plain = "  a < b and c > d  "
        // Text with < and > but no tags is returned as the same instance, not as a copy.
        assertSame(plain, plain.asHtmlStyled())
    }

    @Test
    fun calendarInsertCarriesOnlyTheGivenFields() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val data = CalendarData(
            beginTime = 1_000L,
            endTime = 2_000L,
            title = CalendarData.TitleOption.CustomTitle("Visit"),
            location = CalendarData.LocationOption.CustomLocation("Room 5"),
        )

        // True once the chooser has been started.
        assertTrue(activity.addToCalendar(data))

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated on newer API levels, hence the suppression.
        @Suppress("DEPRECATION")
        val insert = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_INSERT, insert.action)
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.data)
        assertEquals(1_000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        assertEquals(2_000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0))
        assertEquals("Visit", insert.getStringExtra(CalendarContract.Events.TITLE))
        assertEquals("Room 5", insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION))
        // Fields left out of CalendarData add no extra at all, rather than an empty one.
        assertFalse(insert.hasExtra(CalendarContract.Events.DESCRIPTION))
        assertFalse(insert.hasExtra(CalendarContract.Events.AVAILABILITY))
    }

    @Test
    fun datesAreFormattedInTheGivenZone() {
        val date = Date(1_709_674_200_000L) // 2024-03-05T21:30:00Z
        val moscow = TimeZone.getTimeZone("Europe/Moscow")
        // Moscow is three hours ahead of UTC, so 21:30 UTC on 5 March is 00:30 on 6 March there.
        assertEquals("06.03.2024", DateFormatter.formatDottedDate(date, moscow, Locale.US))
        assertEquals("00:30", DateFormatter.formatTime(date, moscow, Locale.US))
        // In UTC the date is still 5 March; Locale.US gives the English month name.
        assertEquals("05 March 2024", DateFormatter.formatLongDate(date, TimeZone.getTimeZone("UTC"), Locale.US))
        // A null date gives null, not an empty string.
        assertEquals(null, DateFormatter.formatTime(null, moscow, Locale.US))
        // HH is the 24-hour hour in the given zone, so UTC gives 21.
        assertEquals("21", date.formatWithPattern("HH", Locale.US, TimeZone.getTimeZone("UTC")))
    }
}
