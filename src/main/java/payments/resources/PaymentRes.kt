package payments.resources

/** The payment screens' view ids. */
typealias PaymentIdRes = app.resources.R.id

/** The payment screens' layouts. */
typealias PaymentLayoutRes = app.resources.R.layout
