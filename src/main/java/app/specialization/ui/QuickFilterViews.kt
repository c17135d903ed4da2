package app.specialization.ui

import search.complex.FilterDiffListener

/** Where the specialization groups' view reports a chosen group. */
var SpecializationGroupsView.quickFilterCallbacks: FilterDiffListener?
    get() = callbacks
    set(value) = setQuickFilterCallbacks(value)
