package resources

/** The app's layouts by name (src/main/res). */
typealias LayoutIds = R.layout

/** The app's view ids by name (src/main/res). */
typealias ResourceIds = R.id
