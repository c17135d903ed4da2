package searchfilter

import app.search.SEARCH_FILTER_TAG_PROGRAM_ID

/** Puts the medical program [programId] into a search's filter diff: the clinics of that program. */
fun putProgramId(filterDiff: HashMap<String, Any?>, programId: Long) {
    filterDiff[SEARCH_FILTER_TAG_PROGRAM_ID] = programId
}
