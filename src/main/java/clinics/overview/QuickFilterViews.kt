package clinics.overview

import app.specialization.ui.SpecializationGroupsView
import search.complex.FilterDiffListener

/** Where the specialization groups' view reports a chosen group. */
internal var SpecializationGroupsView.quickFilterCallbacks: FilterDiffListener?
    get() = callbacks
    set(value) = setQuickFilterCallbacks(value)
