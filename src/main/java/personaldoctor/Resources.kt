package personaldoctor

/** The personal doctor screen's layout and views, in the app's resources. */
typealias LayoutIds = app.R.layout
typealias ResourceIds = app.R.id
