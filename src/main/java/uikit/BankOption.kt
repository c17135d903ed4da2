package uikit

/** The app's colours by name (src/main/res), under the name the campaign buttons use. */
typealias BankOption = R.color
