package binding

/** views' lookups, under the name the examination editor imports. */
typealias ViewFinder = views.ViewFinder
