/*
 * Checks EventDateValidator: with the start check on, dates before today in Moscow are refused;
 * with it off, any date passes.
 */
package events

import datevalidation.EventDateValidator
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import org.junit.Test

/** The rules the event editor's date picker rests on. */
class EventEditorRulesTest {

    /**
     * Gives the date's midnight in UTC as epoch milliseconds, the form the validator is handed.
     */
    private fun utcMillis(date: LocalDate) = date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

    @Test
    fun aNewEventTakesTodayOrLaterWhileAnEditedOneTakesAnyDay() {
        val zone = ZoneId.of("Europe/Moscow")
        val today = LocalDate.now(zone)
        val forNew = EventDateValidator(zone, today, isNeedToCheckStartDate = true)
        check(forNew.isValid(utcMillis(today)) && forNew.isValid(utcMillis(today.plusDays(1))))
        check(!forNew.isValid(utcMillis(today.minusDays(1))))
        check(EventDateValidator(zone, today, isNeedToCheckStartDate = false).isValid(utcMillis(today.minusDays(30))))
    }
}
