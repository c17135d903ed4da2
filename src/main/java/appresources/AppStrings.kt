package appresources

/** The app's string resources by name (src/main/res). */
typealias AppStrings = R.string
