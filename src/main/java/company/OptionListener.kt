/*
 * Receives the index of the option chosen in a list dialog.
 */
package company

interface OptionListener {

    fun onOptionSelected(index: Int)

}
