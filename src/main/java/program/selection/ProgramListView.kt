/*
 * View for the program list that can also open a program by id.
 */
package program.selection

import mvp.ListMvpView

import me.ondoc.data.wrappers.ProgramModelWrapper

interface ProgramListView : ListMvpView<ProgramModelWrapper> {
    fun openProgram(id: Long)
}
