/*
 * Loads and shows the active program. start shows loading and subscribes this presenter to the
 * fetch stream. Emitted items are ignored; on completion the active program is read from Realm and
 * shown, or an error is shown if none is stored.
 */
package program.selection

import core.ActionProcessor

import io.realm.f1_2

import me.ondoc.data.models.ProgramModel

import presentation.BasePresenter

import usecases.ProgramUsecases

class ProgramPresenter<View : ProgramView>(
        private val usecases: ProgramUsecases,
        processor: ActionProcessor
) : BasePresenter<View, Unit>(
        processor), TaggedView<View> {

    private val realm by f1_2.c()

    override fun onNext(data: Unit) {

    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)

        view?.showError()
    }

    override fun onComplete() {
        super.onComplete()

        ProgramModel.getActiveProgram(realm)?.let {
            view?.showProgram(it)
        } ?: view?.showError()
    }

    /**
     * The Realm is closed before the base teardown runs.
     */
    override fun destroy() {
        realm.close()
        super.destroy()
    }

    override fun start() {
        super.start()
        loadActiveProgram()
    }

    fun loadActiveProgram() {
        view?.showLoading()

        addDisposable(subscribe(usecases.fetchActiveProgram(), this))
    }
}
