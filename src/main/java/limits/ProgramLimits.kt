package limits

import io.reactivex.Flowable
import me.ondoc.patient.data.models.vm.SelroTixProgramLimitsAndOptionsViewModel
import mvp.ListPresenter
import mvp.ListView
import processing.ActionProcessor
import repository.AppRouter

/** Takes the program whose limits a screen shows. */
interface ProgramLimitsActions {
    fun setProgramId(programId: Long)
}

/** The program limits screen. */
interface ProgramLimitsView

/** A program's options with their limits, loaded from the server for [setProgramId]'s program. */
class ListDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : ListPresenter<SelroTixProgramLimitsAndOptionsViewModel, ListView<SelroTixProgramLimitsAndOptionsViewModel>>(processor),
    ProgramLimitsActions {

    private var programId: Long = -1L

    var limits: List<SelroTixProgramLimitsAndOptionsViewModel> = emptyList()
        private set

    override fun setProgramId(programId: Long) {
        this.programId = programId
    }

    /** The server sends the whole list at once: there is no next page. */
    override fun loadPage(append: Boolean): Flowable<Int> =
        usecases.getProgramLimits(programId).map { options ->
            limits = options.map(::SelroTixProgramLimitsAndOptionsViewModel)
            0
        }

    override fun refreshView() {
        super.refreshView()
        view?.showItems(limits)
        view?.showEmptyState(limits.isEmpty())
    }
}
