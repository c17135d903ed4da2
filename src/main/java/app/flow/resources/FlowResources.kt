package app.flow.resources

import me.ondoc.patient.R

/** The flow screen's resources by name (src/main/res). */
typealias FlowIdRes = R.id

typealias FlowLayoutRes = R.layout

typealias FlowMenuRes = R.menu
