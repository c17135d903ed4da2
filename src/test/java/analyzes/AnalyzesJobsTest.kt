/*
 * Drives the analyses flow end to end in Robolectric against the test server. It signs in through
 * the AuthInteractor from Koin and stores the user id so the root activity starts signed in. It
 * then opens the showcase from the side menu, buys a test, narrows the list by category, adds a
 * panel from its card, places an order, checks the order stored on the server, and finally opens
 * the orders list. Classic views are found by walking the window's view tree, Compose nodes
 * through the compose rule, and every ScreenReader wait idles Compose.
 */
package analyzes

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performScrollToNode
import app.navigation2.Navigator
import app.root.ScreenReader
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import repository.AuthInteractor
import server.StandInRule
import session.UserLoggedIdStore

/** From the launcher activity and the side menu: the showcase, its filter, a card, the checkout (unpaid), the orders. */
@RunWith(RobolectricTestRunner::class)
class AnalyzesJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private lateinit var activity: ActivityController<AppRootActivity>

    @After
    fun tearDown() {
        // Needs the test to have set activity. If the test fails before that, the property is
        // uninitialized and this throws.
        activity.pause().stop().destroy()
    }

    /**
     * Depth-first list of the view and every descendant, with each parent before its children.
     */
    private fun views(view: View = activity.get().window.decorView): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * The first view with this id that is on screen. Throws NoSuchElementException when none is.
     */
    private fun shown(id: Int): View = views().first { it.id == id && it.isShown }

    /** The row (of the showcase) whose title is [title]. */
    private fun row(title: String): View = views().first { it.id == R.id.clickableArea && it.isShown && (it as ViewGroup).getChildAt(0).let { t -> (t as TextView).text == title } }.parent as View

    /** The side menu's section [title] (the stand-in's menu lists the analyses' two after the others). */
    private fun openFromMenu(screen: ScreenReader, title: String) {
        screen.click("Menu")
        // The section can sit below the visible part of the menu, so the scrollable node is
        // scrolled to it before the click.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(title))
        screen.click(title)
    }

    @Test
    fun showcaseFilterCardCheckoutAndTheUnpaidOrder() {
        val koin = GlobalContext.get()
        val user = koin.get<AuthInteractor>().signIn("+79001234567", "Secret-pass-1").blockingFirst()
        // Stored before the activity is built, so it starts in a signed-in state.
        koin.get<UserLoggedIdStore>().setUserLoggedId(user.id)
        activity = Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val screen = ScreenReader(activity.get()) { compose.waitForIdle() }
        screen.waitForText("Health")
        // Kept to go back from the card screen later.
        val navigator = koin.get<Navigator<Destination>>(Destination.qualifier())
        openFromMenu(screen, "Analyses")
        screen.waitForText("General urine analysis")
        // The buy button inside that row; the cart line below then counts one item.
        row("Complete blood count").findViewById<View>(R.id.ivBuy)!!.performClick()
        screen.waitForText("In the cart: 1, 450 \u20BD")

        // The filter: only the blood tests.
        shown(R.id.btnCategories).performClick()
        screen.waitForText("Urine tests")
        // Ticks the first visible category checkbox.
        views().first { it.id == R.id.cbCategory && it.isShown }.performClick()
        shown(R.id.btnDone).performClick()
        // Both conditions must hold: the urine test is gone and the thyroid panel is present. A
        // list that has not loaded yet therefore does not pass.
        screen.waitFor("the urine analysis filtered out") { !screen.hasText("General urine analysis") && screen.hasText("Thyroid panel") }

        // The card puts the panel in the cart.
        row("Thyroid panel").findViewById<View>(R.id.clickableArea)!!.performClick()
        screen.waitForText("TSH, free T4, free T3")
        shown(R.id.btnCart).performClick()
        screen.waitForText("Remove from cart")
        // Back from the card to the showcase, where the cart now holds two items and shows a price
        // range.
        navigator.navigateBack()
        screen.waitForText("In the cart: 2, 1,650 \u2013 1,950 \u20BD")

        shown(R.id.btnCheckout).performClick()
        screen.waitForText("Place the order")
        shown(R.id.btnOrder).performClick()
        // Ordering without names brings up this message; the names are then filled in and the
        // order is sent again.
        screen.waitForText("Enter the first name and the surname of the patient")
        (shown(R.id.etName) as EditText).setText("Anna")
        (shown(R.id.etSurname) as EditText).setText("Petrova")
        shown(R.id.btnOrder).performClick()
        screen.waitForText("The order is placed")
        // The first order stored by the server; it must be unpaid with a total of exactly 1650
        // (delta 0.0).
        val order = server.standIn.data.getAsJsonObject("analyzesShowcase").getAsJsonArray("orders")[0].asJsonObject
        assertFalse(order.get("isPaid").asBoolean)
        assertEquals(1650.0, order.get("total").asDouble, 0.0)

        // This button leads back to the main screen, which is why the next wait is for Health.
        shown(R.id.layoutCtaButton).performClick()
        screen.waitForText("Health")
        openFromMenu(screen, "Analysis orders")
        screen.waitForText("2 researches")
        (views().first { it.id == R.id.container && it.isShown }.parent as View).performClick()
        screen.waitForText("Order # 1001")
        screen.waitForText("Not paid")
        screen.waitForText("Thyroid panel")
    }
}
