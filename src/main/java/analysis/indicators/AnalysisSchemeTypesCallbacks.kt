/*
 * Names the adapter callbacks type for analysis scheme type rows.
 */
package analysis.indicators

import me.ondoc.data.models.AnalysisSchemeTypeModel
import recycler.AdapterCallbacks

interface AnalysisSchemeTypesCallbacks : AdapterCallbacks<AnalysisSchemeTypeModel>
