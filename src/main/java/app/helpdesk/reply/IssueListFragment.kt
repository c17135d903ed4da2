/*
 * Two fragments show the patient's help desk tickets through one shared IssueViewModel. Tapping a
 * ticket in the list stores its id on the view model and then navigates to the details
 * destination, which carries no argument and reads that id back. Each screen reloads when its
 * child sheet (the new ticket form or the reply sheet) is destroyed. Each disposes any pending
 * request before starting another and again when its view goes. The two extension functions map
 * the destinations to fragment screens.
 */
package app.helpdesk.reply

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.core.view.isVisible
import app.fragment.base.BaseFragment
import app.navigation.R
import app.navigation2.Navigator
import io.reactivex.disposables.Disposable
import me.ondoc.patient.core.navigation.Destination
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import screens.FragmentScreen

/** The patient's help desk tickets; a ticket opens its details and replies. */
class IssueListFragment : BaseFragment() {
    override val layoutResId: Int = R.layout.fragment_issue_list
    override val titleResId: Int = R.string.help_desk_title

    /**
     * Koin registers IssueViewModel as a single, so the list and the details see the same
     * selectedIssueId.
     */
    private val viewModel: IssueViewModel by inject()
    /**
     * The load in flight; it is disposed so a late result cannot write into a view that is gone.
     */
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list shows a new ticket once its form closes.
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                // The `view != null` check skips the reload when no view exists, because load
                // calls requireView.
                if (f is CreateIssueSheet && view != null) load()
            }
        }, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<View>(R.id.fil_btn_new).setOnClickListener {
            // Shown in childFragmentManager so the callbacks registered in onCreate see the
            // sheet's destruction.
            CreateIssueSheet.newInstance(issue.Processor.Mode.New).show(childFragmentManager, CreateIssueSheet::class.java.name)
        }
    }

    override fun onResume() {
        super.onResume()
        // A ticket created or answered elsewhere shows on coming back.
        load()
    }

    private fun load() {
        // Disposing first keeps two overlapping loads from both filling the list.
        request?.dispose()
        // On success the list is rebuilt; on failure the error goes to showError with code -1.
        request = viewModel.issues().subscribe({ issues ->
            val list = requireView().requireViewById<LinearLayout>(R.id.fil_ll_issues)
            // The rows are rebuilt from scratch on each load, so a reload never duplicates them.
            list.removeAllViews()
            requireView().requireViewById<View>(R.id.fil_tv_empty).isVisible = issues.isEmpty()
            issues.forEach { issue ->
                list.addView(TextView(requireContext()).apply {
                    text = getString(R.string.help_desk_issue_row, issue.subject, issue.status)
                    setPadding(0, 24, 0, 24)
                    setOnClickListener {
                        // This must be set before navigating, because the details screen loads
                        // whichever id is held.
                        viewModel.selectedIssueId = issue.id
                        get<Navigator<Destination>>(Destination.qualifier()).forwardTo(Destination.HelpDesk.IssueDetails)
                    }
                })
            }
        }, { showError(-1, it.message, it) })
    }

    override fun onDestroyView() {
        request?.dispose()
        super.onDestroyView()
    }
}

/** A ticket's first message and the replies (their files named); its reply action opens the reply sheet. */
class IssueDetailsFragment : BaseFragment() {
    override val layoutResId: Int = R.layout.fragment_issue_details
    override val titleResId: Int = R.string.help_desk_issue_title

    private val viewModel: IssueViewModel by inject()
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ticket shows the answer once the reply sheet closes.
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                // Reloads after the reply sheet closes, so a new reply shows.
                if (f is app.attachments2.AddOrEditReplySheet && view != null) load()
            }
        }, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Details load when the view is created, while the list also loads on resume.
        load()
        view.requireViewById<View>(R.id.fid_btn_reply).setOnClickListener {
            // The sheet gets the held ticket id and Add mode.
            app.attachments2.AddOrEditReplySheet.newInstance(viewModel.selectedIssueId, viewmodel.ReplyViewModel.Mode.Add)
                .show(childFragmentManager, app.attachments2.AddOrEditReplySheet::class.java.name)
        }
    }

    private fun load() {
        request?.dispose()
        request = viewModel.selectedIssue().subscribe(::show) { showError(-1, it.message, it) }
    }

    private fun show(issue: me.ondoc.data.models.HelpDeskIssueModel) {
        val view = requireView()
        view.requireViewById<TextView>(R.id.fid_tv_subject).text = issue.subject
        view.requireViewById<TextView>(R.id.fid_tv_message).text = issue.message
        val replies = view.requireViewById<LinearLayout>(R.id.fid_ll_replies)
        replies.removeAllViews()
        // Each reply's row is followed by one row per attached file name.
        issue.replies.forEach { reply ->
            replies.addView(TextView(requireContext()).apply {
                text = getString(R.string.help_desk_reply_row, reply.author, reply.text)
            })
            reply.files.forEach { file -> replies.addView(TextView(requireContext()).apply { text = file.name }) }
        }
    }

    override fun onDestroyView() {
        request?.dispose()
        super.onDestroyView()
    }
}

/**
 * Both destinations map to their fragment by class name with no arguments.
 */
fun Destination.HelpDesk.IssueList.toFragmentArgs(): FragmentScreen =
    FragmentScreen(IssueListFragment::class.java.name, null)

fun Destination.HelpDesk.IssueDetails.asFragmentArgs(): FragmentScreen =
    FragmentScreen(IssueDetailsFragment::class.java.name, null)
