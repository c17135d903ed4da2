/*
 * Drives a paged program list. loadPage asks ProgramUsecases for a page and reports how many items
 * came back. The rows shown come from a Realm query of all program wrappers, which is read again
 * on each refreshView.
 */
package program.selection

import core.ActionProcessor

import mvp.ListDataSource
import mvp.ListPresenter
import mvp.Presenter

import io.reactivex.Flowable
import io.realm.f1_2
import io.realm.RealmResults

import usecases.ProgramUsecases

import me.ondoc.data.wrappers.ProgramModelWrapper
import me.ondoc.data.wrappers.ProgramWrapperType

class ProgramListPresenter<View : ProgramListView>(
        private val usecases: ProgramUsecases,
        processor: ActionProcessor
) : ListPresenter<ProgramModelWrapper, View>(
        processor),
        ListDataSource<ProgramModelWrapper, View>, Presenter<View> {

    private val realm by f1_2.c()

    /**
     * The query is made on first access through the realm delegate and then reused for every
     * refresh.
     */
    val programs: RealmResults<ProgramModelWrapper> by lazy {
        ProgramModelWrapper.findAllByType(realm, ProgramWrapperType.ALL)
    }

    override fun loadPage(offset: Boolean): Flowable<Int> {
        // Emits only the number of programs in the loaded page, not the programs.
        return usecases.loadPrograms(offset)
                .map { it.size }
    }

    override fun refreshView() {
        super.refreshView()
        // Copies the current query results into a list for the view and turns on the empty state
        // when the list has no items.
        view?.showItems(programs.toList())
        view?.showEmptyState(programs.isEmpty())
    }

    fun openProgram(programId: Long) {
        view?.openProgram(programId)
    }
}
