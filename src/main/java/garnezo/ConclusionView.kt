package garnezo

interface ConclusionView {

    /** Null when the record has none. */
    fun showConclusion(conclusion: String?)
}
