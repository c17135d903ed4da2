/*
 * Renders ReplenishDepositScreenInternal on its own, for a RUB deposit in AnyAmount mode, and
 * types into its single text field. The tests read whether the "Go to payment" button is enabled
 * and collect what onSubmit receives.
 */
package finance

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import me.ondoc.patient.core.navigation.Destination
import money.Price
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import replenish.ui.ReplenishDepositScreenInternal

/** The replenishment's amount: digits only, at most 11, grouped; nothing to pay keeps the button off. */
@RunWith(RobolectricTestRunner::class)
class ReplenishAmountTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun theAmountIsCutToElevenDigitsGroupedAndPaidInTheDepositsCurrency() {
        // Collects each amount the screen submits.
        val submitted = mutableListOf<Price.MoneyAmount>()
        val deposit = Destination.Finances.ReplenishDeposit(10, "RUB", Destination.Finances.ReplenishDeposit.Mode.AnyAmount)
        compose.setContent { ReplenishDepositScreenInternal(deposit, onNavigateUp = {}, onSubmit = { submitted += it }) }

        compose.onNodeWithText("Go to payment").assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextReplacement("0")
        // Zero is treated like an empty field: the button stays off.
        compose.onNodeWithText("Go to payment").assertIsNotEnabled()
        // The letter is dropped, leaving 14 digits, 12345678901234; only the first 11,
        // 12345678901, are kept.
        compose.onNode(hasSetTextAction()).performTextReplacement("12a345678901234")
        compose.onNode(hasText("12,345,678,901")).assertExists()
        compose.onNodeWithText("Go to payment").assertIsEnabled().performClick()
        // The grouped text is submitted as a Double, 12345678901.0, in the deposit's currency.
        assertEquals(listOf(Price.MoneyAmount(12_345_678_901.0, "RUB")), submitted)
    }
}
