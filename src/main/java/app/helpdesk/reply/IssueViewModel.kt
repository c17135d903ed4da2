/*
 * Holds the selected ticket id and wraps the help desk endpoints as Singles. The Koin module
 * registers it as a single so every screen shares the selection. The same module builds the ticket
 * and reply view models from the parameters passed at injection.
 */
package app.helpdesk.reply

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.ondoc.data.models.HelpDeskIssueModel
import me.ondoc.patient.data.PatientEndpoints
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The help desk's tickets: the list, and the ticket picked there, which
 * `Destination.HelpDesk.IssueDetails` (no arguments of its own) shows; the reply sheet answers it.
 */
class IssueViewModel(private val endpoints: PatientEndpoints) {
    /**
     * Stays 0 until a ticket is tapped; selectedIssue sends whatever id is held.
     */
    var selectedIssueId: Long = 0

    fun issues(): Single<List<HelpDeskIssueModel>> = endpoints.getHelpDeskIssues().onMain()

    fun selectedIssue(): Single<HelpDeskIssueModel> = endpoints.getHelpDeskIssue(selectedIssueId).onMain()

    /**
     * The request runs on the io scheduler, and results arrive on the main thread so the fragments
     * can touch views.
     */
    private fun <T : Any> Single<T>.onMain() = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

val helpDeskModule = module {
    single { IssueViewModel(get()) }
    factory<uploads.FileUploader> { uploads.FileUploaderImpl(get(), get()) }
    // The mode is a parameter supplied when the view model is injected.
    viewModel { (mode: issue.Processor.Mode) -> issue.CreateIssueViewModel(mode, get(), get(), get(), get(), get()) }
    viewModel { (mode: viewmodel.ReplyViewModel.Mode, issueId: Long) -> viewmodel.ReplyViewModelImpl(mode, issueId, get(), get(), get(), get()) }
}
