/*
 * Holds view helpers used by the payment tests, plus a saved-card flow test. shown, tap and type
 * find Android views by text or hint in an activity's window. confirm3ds builds the activity the
 * card form started for result, follows the first link of the page its WebView loaded, and hands
 * that activity's result back to the form. The test signs in, opens Finances and adds a card
 * through a rejected number, an accepted number and the 3-D Secure page. It then makes the old
 * card primary and deletes the new one, checking standIn.data at each step.
 */
package payment

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.net.URL
import me.ondoc.patient.features.payments.handler.base.ConfirmPaymentHandlerActivity
import me.ondoc.patient.features.payments.handler.base.NewCardPaymentFragment
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.texts
import settings.SettingsScreens.waitForText

/** The views shown in [root] whose text (or hint) is [text]. */
internal fun shown(root: View, text: String) =
    ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.filter { it.isShown }

/**
 * findViewsWithText matches substrings and ignores case, so only a shown TextView whose whole text
 * equals the label is clicked. waitForText runs first and SettingsScreens.idle after the click.
 */
internal fun Activity.tap(text: String) {
    waitForText(text)
    shown(window.decorView, text).first { (it as TextView).text == text }.performClick()
    SettingsScreens.idle()
}

internal fun Activity.type(hint: String, text: String) {
    // Walks the whole view tree depth first, the root included, so a field is found by its hint
    // wherever it sits.
    fun fields(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { fields(g.getChildAt(it)) } } ?: emptyList())
    // Sets the text in one step instead of typing it. first throws NoSuchElementException if no
    // shown field has exactly that hint.
    fields(window.decorView).filterIsInstance<TextView>().first { it.isShown && it.hint == hint }.text = text
}

/** Confirms the issuer's 3-D Secure page that the card form of [app] opened. */
internal fun confirm3ds(app: Activity) {
    var request: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
    // The var is filled inside the wait's lambda, so below it is read with !! instead of being
    // smart-cast.
    SettingsScreens.waitFor("the 3-D Secure page") { shadowOf(app).nextStartedActivityForResult?.also { request = it } != null }
    val confirm = Robolectric.buildActivity(ConfirmPaymentHandlerActivity::class.java, request!!.intent).setup().get()
    // The WebView is taken as the first child of the content view, so the handler activity must
    // put it there.
    val webView = confirm.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
    // Fetches the page at the WebView's last loaded URL and takes the value of its first href as
    // the confirm link. The !! fails the test when the page has none.
    val link = Regex("href=\"([^\"]+)\"").find(URL(shadowOf(webView).lastLoadedUrl).readText())!!.groupValues[1]
    @Suppress("DEPRECATION")
    shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, link)
    // The confirming activity's result code and intent go back to the card form's activity as the
    // answer to that same request.
    shadowOf(app).receiveResult(request!!.intent, shadowOf(confirm).resultCode, shadowOf(confirm).resultIntent)
}

/** The bank cards' job, from the wallet in the app's menu against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CardJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val finances get() = server.standIn.data.getAsJsonObject("finances")
    private fun cards() = finances.getAsJsonArray("savedCards").map { it.asJsonObject }

    @After
    fun tearDown() {
        SettingsScreens.close()
    }

    @Test
    fun aCardTypedIntoTheFormIsCheckedSavedMadePrimaryAndDeleted() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val app = SettingsScreens.openFromMenu(compose, "Finances")
        // Waits up to 30 000 ms for a Saved cards node in the Compose tree before clicking it.
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("Saved cards")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Saved cards").performClick()
        app.waitForText("4276 **** **** 1234")
        app.tap("Add a card")

        // A card number that fails its check: the server's message is shown.
        app.waitForText("Save the card")
        app.type("Card number", "4111 1111 1111 1112")
        app.type("MM/YY", "12/40")
        app.type("CVC", "123")
        app.type("Card holder", "IVAN PETROV")
        // The form asks to make the card primary when it has not yet learnt of the primary card.
        fun forms(f: List<Fragment>): List<Fragment> = f + f.flatMap { forms(it.childFragmentManager.fragments) }
        // forms gathers every fragment down through the child fragment managers. The lambda
        // searches again on each call, and single fails if there is no card form or more than one.
        val form = { forms((app as FragmentActivity).supportFragmentManager.fragments).filterIsInstance<NewCardPaymentFragment>().single() }
        SettingsScreens.waitFor("the saved cards known") { form().presenter.hasPrimaryCard }
        app.tap("Pay")
        app.waitForText("The card number is wrong")
        // Only the number is retyped. The date, CVC and holder typed above stay in the same form.
        app.type("Card number", "4111111111111111")
        app.tap("Pay")

        // The issuer's 3-D Secure page: confirming it saves the card.
        confirm3ds(app)

        // Saved as the primary card (the card screen asks for it), its check's payment unpaid.
        app.waitForText("4111 **** **** 1111")
        // The check's lazy message prints the stored cards when the new card is not primary.
        check(cards().single { it.get("number").asString == "4111 **** **** 1111" }.get("isPrimary").asBoolean) { cards().toString() }
        // Saving the card leaves a payment with purpose cardSave, still unpaid.
        check(finances.getAsJsonArray("payments").map { it.asJsonObject }.single { it.get("purpose").asString == "cardSave" }.get("status").asString == "unpaid")

        // The old card made primary again, once confirmed; the new one deleted.
        app.tap("Make primary")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Card 501 is the card present from the start, shown as 4276 **** **** 1234.
        SettingsScreens.waitFor("the old card primary") { cards().single { it.get("id").asLong == 501L }.get("isPrimary").asBoolean }
        // A lambda, so each call finds the row afresh after the list reloads. single needs exactly
        // one shown view with the new card's number.
        val newRow = { shown(app.window.decorView, "4111 **** **** 1111").single().parent as View }
        // Once the new card is no longer primary its row offers Make primary, which shows the list
        // has reloaded.
        SettingsScreens.waitFor("the list reloaded") { shown(newRow(), "Make primary").isNotEmpty() }
        shown(newRow(), "Delete").single().performClick()
        SettingsScreens.waitFor("the card gone") { "4111 **** **** 1111" !in app.texts() }
        // Only the original card is left in the stored data.
        check(cards().map { it.get("number").asString } == listOf("4276 **** **** 1234")) { cards().toString() }
    }
}
