package garnezo

/** A screen that shows the chosen diagnosis' (MKB) name. */
interface MkbNameView {
    fun showMkbName(mkbName: String?)
}
