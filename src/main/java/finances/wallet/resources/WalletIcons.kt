package finances.wallet.resources

// The import makes the build write an R class for this package.
import finances.wallet.resources.R

typealias WalletIcons = R.drawable
