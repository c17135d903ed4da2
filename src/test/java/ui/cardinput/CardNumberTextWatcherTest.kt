/*
 * Robolectric test of CardNumberTextWatcher. Each case runs the watcher's afterTextChanged once on
 * an editable holding the typed text and compares the text that results.
 */
package ui.cardinput

import android.text.SpannableStringBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The card form's number rule: digits only, at most 19, in groups of four. */
@RunWith(RobolectricTestRunner::class)
class CardNumberTextWatcherTest {

    /**
     * Wraps the text in a SpannableStringBuilder, which afterTextChanged can edit in place, and
     * returns the edited text.
     */
    private fun typed(text: String) = SpannableStringBuilder(text).also(CardNumberTextWatcher()::afterTextChanged).toString()

    @Test
    fun groupsTheDigitsByFourDroppingOtherSignsAndDigitsPastNineteen() {
        assertEquals("1234 5", typed("12345"))
        assertEquals("1234 567", typed("12-34 5a67"))
        // Of 23 digits, the first 19 are kept: three groups of four, then 16 digits done, leaving
        // "789".
        assertEquals("1234 5678 9012 3456 789", typed("12345678901234567890123"))
    }

    @Test
    fun leavesAFormattedNumberAsItIs() {
        assertEquals("1234 56", typed("1234 56"))
    }
}
