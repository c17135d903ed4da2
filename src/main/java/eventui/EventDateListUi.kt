/*
 * Pairs the date text of an event row with the color it is drawn in.
 */
package eventui

data class EventDateListUi(
    val text: String,
    val textColor: Int,
)
