package medcardui

// The import makes the build write an R class for this package.
import medcardui.R

/** The app's layouts and view ids, imported here under these names. */
typealias LayoutIds = R.layout

typealias ResourceIds = R.id
