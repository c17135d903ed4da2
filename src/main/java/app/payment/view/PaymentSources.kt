/*
 * Singleton holding constant payment source identifiers.
 */
package app.payment.view

object PaymentSources {
    val app = "app"
    val clinic = "clinic"
}
