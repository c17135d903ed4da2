package widgets

// The import makes the build write an R class for this package.
import widgets.R

/** The app's view ids (src/main/res). */
typealias WidgetIds = R.id
