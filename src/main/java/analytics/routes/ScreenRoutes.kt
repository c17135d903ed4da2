/*
 * Lists the names the server's analytics know for seven fixed screens.
 */
package analytics.routes

import app.analytics.PreviousScreen
import app.analytics.toScreenName

/** The screens' names the server's analytics know. */
object ScreenRoutes {
    /**
     * Each screen becomes its name through toScreenName, in the order listed.
     */
    fun all(): List<String> = listOf(
        PreviousScreen.PasswordEntry, PreviousScreen.AgreementConfirm, PreviousScreen.EsiaAccountExists, PreviousScreen.BraneZo,
        PreviousScreen.Fingerprint, PreviousScreen.WIDGET, PreviousScreen.Prescriptions,
    ).map { it.toScreenName() }
}
