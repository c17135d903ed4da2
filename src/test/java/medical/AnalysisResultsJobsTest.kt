/*
 * Signs the seed's patient in, opens an analysis's detail screen through the app's navigator, and
 * waits for each indicator's name, value with unit and norm to show as text.
 */
package medical

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import me.ondoc.patient.core.navigation.Destination
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInRule

/** From the app's start: an analysis opened shows its indicators with their values, units and norms. */
@RunWith(RobolectricTestRunner::class)
class AnalysisResultsJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @Test
    fun anAnalysisShowsItsIndicators() {
        val screens = MedicalCardScreens(compose, standIn)
        screens.signIn()
        screens.open(Destination.GarneZoDetails.View.AnalysisDetails(41, 0))
        // Each check waits for a shown text view reading exactly this text, and fails with the
        // screen's texts if it never shows.
        screens.text("Hemoglobin")
        screens.text("135 g/L")
        screens.text("Norm: 120-160")
        screens.text("Leukocytes")
        screens.text("6.1 10^9/L")
        screens.text("Norm: 4-9")
    }
}
