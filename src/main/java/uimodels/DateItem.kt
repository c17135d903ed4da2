package uimodels

/** The dates bar's items ([uikit.DateItem]) under the zone reducer's names. */
object DateItem {
    typealias Day = uikit.DateItem.Date
}
