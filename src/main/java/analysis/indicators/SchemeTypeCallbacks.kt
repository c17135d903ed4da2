package analysis.indicators

import me.ondoc.data.models.AnalysisSchemeTypeModel
import recycler.AdapterCallbacks

/** What a scheme-type row reports: the type tapped. */
typealias SchemeTypeCallbacks = AdapterCallbacks<AnalysisSchemeTypeModel>
