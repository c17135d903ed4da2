package layoutres

import doctorsearch.R

/** The app's layouts, imported here under this name. */
typealias LayoutRes = R.layout
