package garnezo

interface ConclusionView {

    /**
     * Receives the conclusion text as a non-null string.
     */
    fun showConclusion(conclusion: String)
}
