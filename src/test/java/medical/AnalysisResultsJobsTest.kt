package medical

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import me.ondoc.patient.core.navigation.Destination
import network.BASE_URL_SETTING
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ApiStandIn

/** J55 from the app's start: an analysis opened shows its indicators with their values, units and norms. */
@RunWith(RobolectricTestRunner::class)
class AnalysisResultsJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var standIn: ApiStandIn

    @Before
    fun setUp() {
        standIn = ApiStandIn().start()
        System.setProperty(BASE_URL_SETTING, standIn.baseUrl)
    }

    @After
    fun tearDown() {
        standIn.stop()
        System.clearProperty(BASE_URL_SETTING)
    }

    @Test
    fun j55AnAnalysisShowsItsIndicators() {
        val screens = MedicalCardScreens(compose, standIn)
        screens.signIn()
        screens.open(Destination.GarneZoDetails.View.AnalysisDetails(41, 0))
        screens.text("Hemoglobin")
        screens.text("135 g/L")
        screens.text("Norm: 120-160")
        screens.text("Leukocytes")
        screens.text("6.1 10^9/L")
        screens.text("Norm: 4-9")
    }
}
