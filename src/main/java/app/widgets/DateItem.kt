package app.widgets

/** The dates bar's items ([uikit.DateItem]) under the dates retry's names. */
object DateItem {
    typealias Day = uikit.DateItem.Date
    typealias Loading = uikit.DateItem.Loading
}
