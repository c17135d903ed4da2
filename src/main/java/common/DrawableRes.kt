package common

/** The app's drawables by name (src/main/res). */
typealias DrawableRes = R.drawable
