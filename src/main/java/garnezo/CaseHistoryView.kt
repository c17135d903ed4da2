package garnezo

interface CaseHistoryView {

    /** Null when the record has none. */
    fun showCaseHistory(caseHistory: String?)
}
