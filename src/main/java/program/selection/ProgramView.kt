/*
 * View that shows loading, an error or a single program model.
 */
package program.selection

import mvp.MvpView

import me.ondoc.data.models.ProgramModel

interface ProgramView : MvpView {
    fun showLoading()
    fun showError()
    fun showProgram(program: ProgramModel)
}
