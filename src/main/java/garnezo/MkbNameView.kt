package garnezo

interface MkbNameView {

    /**
     * Receives the selected MKB name; null where none is chosen.
     */
    fun showMkbName(mkbName: String?)
}
