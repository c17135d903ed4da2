package garnezo

interface CaseHistoryView {

    /**
     * Receives the case history text as a non-null string.
     */
    fun showCaseHistory(caseHistory: String)
}
