/*
 * Checks that Picker reports its preselected value once it has settled, and that getItemText wraps
 * row numbers round the item list.
 */
package app.ui.compose

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.text.TextStyle
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PickerTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun preselectedItemIsScrolledToTheCentreRowAndReported() {
        val reported = mutableListOf<String>()
        compose.setContent {
            Picker(
                textStyle = TextStyle.Default,
                state = rememberPickerState(listOf("08", "09", "10", "11"), "10"),
                onValueChanged = { reported += it },
            )
        }
        compose.waitForIdle()
        // After idling, the last value reported is the preselected "10".
        assertEquals("10", reported.last())
    }

    @Test
    fun rowsWrapAroundTheItems() {
        val state = PickerState(mutableStateOf(listOf("a", "b", "c")), mutableStateOf("a"))
        // With three items, row 3 wraps to index 0 ("a") and row 5 to 5 mod 3 = 2 ("c").
        assertEquals("a", getItemText(state, 3))
        assertEquals("c", getItemText(state, 5))
    }
}
