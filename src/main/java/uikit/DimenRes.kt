package uikit

/** The app's dimension resources by name (src/main/res). */
typealias DimenRes = R.dimen
