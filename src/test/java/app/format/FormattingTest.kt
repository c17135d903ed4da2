/*
 * Checks phone, number, currency and date formatting with fixed inputs; tests that depend on the
 * default locale set it to US first.
 */
package app.format

import app.android.ext.currencySymbol
import app.android.ext.formatCurrency
import app.android.ext.formatNumber
import java.time.Instant
import java.time.ZoneId
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FormattingTest {

    @Test
    fun phonesStartingWith3Or7AndLongEnoughGetAPlus() {
        assertEquals("+79161234567", formatPhoneOrNull(79161234567))
        assertEquals("+3752912", formatPhone("3752912"))
        assertEquals("812345678", formatPhone("812345678"))
        // Starts with 7 but is six digits long, so no plus, while the seven-digit number starting
        // with 3 above got one.
        assertEquals("712345", formatPhone("712345"))
        assertNull(formatPhoneOrNull(null))
    }

    @Test
    fun numbersAndCurrencies() {
        Locale.setDefault(Locale.US)
        // Grouping uses spaces even for the US locale.
        assertEquals("1 234 567", 1234567.formatNumber(Locale.US))
        assertEquals("1,234.50 $", formatCurrency(1234.5, "USD", showFraction = true))
        // Without showFraction the fraction is not shown.
        assertEquals("1,234 $", formatCurrency(1234.5, "USD"))
        assertEquals("", formatCurrency(null, "USD"))
        assertEquals("", currencySymbol("nope"))
        assertEquals("\u20B8", currencySymbol("KZT"))
    }

    @Test
    fun datesUseTheGivenZone() {
        Locale.setDefault(Locale.US)
        val instant = Instant.parse("2024-03-05T21:30:00Z")
        val moscow = ZoneId.of("Europe/Moscow")
        // 21:30 UTC is 00:30 on 6 March at UTC+3, so the zone moves the date a day on.
        assertEquals("06.03.2024", dotDate(moscow).format(instant))
        assertEquals("2024-03-06T00:30:00+03:00", isoDateTime(moscow).format(instant))
        assertEquals("05 March 2024 21:30 ", longDateTime(ZoneId.of("UTC")).format(instant))
    }
}
