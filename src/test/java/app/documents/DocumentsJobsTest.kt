package app.documents

import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import session.UserLoggedIdStore
import app.root.ScreenReader
import repository.AuthInteractor

/** The documents' job, from the launcher activity against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class DocumentsJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    private lateinit var app: AppRootActivity
    private lateinit var screen: ScreenReader

    @Before
    fun setUp() {
        val user = GlobalContext.get().get<AuthInteractor>().signIn("+79001234567", "Secret-pass-1").blockingFirst()
        GlobalContext.get().get<UserLoggedIdStore>().setUserLoggedId(user.id)
        app = Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        screen = ScreenReader(app) { compose.waitForIdle() }
        waitForText("Health")
    }

    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun j84ASignedDocumentShowsItsSuccessScreenWhichLeadsBack() {
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).forwardTo(Destination.Documents.SignSuccess)
        waitForText("The document is signed")
        compose.onNodeWithText("Done").performClick()
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("The document is signed")).fetchSemanticsNodes().isEmpty() }
        waitForText("Health")
    }
}
