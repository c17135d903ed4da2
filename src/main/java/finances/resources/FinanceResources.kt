package finances.resources

// The import makes the build write an R class for this package.
import finances.resources.R

typealias FinanceColors = R.color

typealias FinanceIcons = R.drawable
