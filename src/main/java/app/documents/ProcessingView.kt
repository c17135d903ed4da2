/*
 * Screen that toggles a processing indicator and receives the final arguments map.
 */
package app.documents

import mvp.CloseClicked

interface ProcessingView : CloseClicked{
    fun showProcessing(isProcessing: Boolean)
    fun deliverArguments(arguments: HashMap<String, Any>)
}
