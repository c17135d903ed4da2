package uikit

/** The app's string arrays by name (src/main/res). */
typealias ArrayRes = R.array
