package resources

/** The app's layouts by name (src/main/res). */
typealias LayoutResources = R.layout
