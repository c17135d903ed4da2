package coldstartui

// The import makes the build write an R class for this package.
import coldstartui.R

/** The cold start's views by id. */
typealias Ids = R.id

/** The cold start's layouts. */
typealias Layouts = R.layout
