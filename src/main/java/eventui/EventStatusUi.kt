/*
 * Describes a status badge: either shown with its text resource and color, or hidden.
 */
package eventui

sealed class EventStatusUi {

    data class Visible(
        val textId: Int,
        val textColor: Int,
    ) : EventStatusUi()

    data object Hidden : EventStatusUi()

}
