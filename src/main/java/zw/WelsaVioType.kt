package zw

/** The clinic search's kinds, under the name the referral editor's effects give them. */
typealias WelsaVioType = welsavio.WelsaVioType
