/*
 * Screen that shows a program's name, online title and sale settings.
 */
package app.documents

import mvp.ViewState

interface ProgramSaleView : ViewState {

    fun showProgramName(name: String?)

    fun showOnlineTitle(description: String)

    fun showSaleSettings(programId: Long, amount: String, currency: String?)

}
