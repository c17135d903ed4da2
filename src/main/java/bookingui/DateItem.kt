package bookingui

/** The dates bar's items ([uikit.DateItem]) under the clinics' loading's names. */
object DateItem {
    typealias Date = uikit.DateItem.Date

    /** The place of the days while none is offered. */
    val Placeholder = uikit.DateItem.Loading
}
