package garnezo

interface MkbNameView {

    /**
     * Receives the selected MKB name as a non-null string.
     */
    fun showMkbName(mkbName: String)
}
