/*
 * Binds the create-ticket sheet, whose root must be a ScrollView, together with two kinds of
 * included sub-layouts: one tab strip and two load-retry blocks. The nested bindings are built
 * inside bind from the included views' roots, so one call resolves the whole tree.
 * IssueTabsBinding and IssueLoadingRetryBinding offer only bind, never inflate.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout

/** View binding of layout/bottom_sheet_create_issue. */
class BottomSheetCreateIssueBinding private constructor(
    private val rootView: ScrollView,
    val titleView: TextView,
    val tvFormType: TextView,
    val tabsContainer: IssueTabsBinding,
    val btnClinicGroups: Button,
    val shimClinicGroups: View,
    val clinicLoading: IssueLoadingRetryBinding,
    val btnClinicBranches: Button,
    val shimClinicBranches: View,
    val branchLoading: IssueLoadingRetryBinding,
    val subjectInput: EditText,
    val messageInput: EditText,
    val attachmentsList: RecyclerView,
    val submitButton: Button,
) : ViewBinding {
    /**
     * The narrowed return type lets callers use ScrollView methods without a cast.
     */
    override fun getRoot(): ScrollView = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): BottomSheetCreateIssueBinding =
            bind(inflater.inflate(R.layout.bottom_sheet_create_issue, parent, attachToParent))

        /**
         * The cast throws ClassCastException if the layout's root is not a ScrollView. Each nested
         * bind searches only within the view found for its include id, so clinicLoading and
         * branchLoading can both hold a loadingSaved child without clashing. The two Button pairs
         * and the two IssueLoadingRetryBinding slots share types, so only the argument order keeps
         * each field on its own view.
         */
        fun bind(view: View) = BottomSheetCreateIssueBinding(
            view as ScrollView,
            ViewCompat.requireViewById(view, R.id.titleView),
            ViewCompat.requireViewById(view, R.id.tvFormType),
            IssueTabsBinding.bind(ViewCompat.requireViewById(view, R.id.tabsContainer)),
            ViewCompat.requireViewById(view, R.id.btnClinicGroups),
            ViewCompat.requireViewById(view, R.id.shimClinicGroups),
            IssueLoadingRetryBinding.bind(ViewCompat.requireViewById(view, R.id.clinicLoading)),
            ViewCompat.requireViewById(view, R.id.btnClinicBranches),
            ViewCompat.requireViewById(view, R.id.shimClinicBranches),
            IssueLoadingRetryBinding.bind(ViewCompat.requireViewById(view, R.id.branchLoading)),
            ViewCompat.requireViewById(view, R.id.subjectInput),
            ViewCompat.requireViewById(view, R.id.messageInput),
            ViewCompat.requireViewById(view, R.id.attachmentsList),
            ViewCompat.requireViewById(view, R.id.submitButton),
        )
    }
}

/** View binding of layout/issue_tabs: the ticket's two kinds. */
class IssueTabsBinding private constructor(private val rootView: View, val tabs: TabLayout) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Finds tabs inside the given view, which is the root of the included issue_tabs layout.
         */
        fun bind(view: View) = IssueTabsBinding(view, ViewCompat.requireViewById(view, R.id.tabs))
    }
}

/** View binding of layout/issue_loading_retry: a load that failed, tapped to retry. */
class IssueLoadingRetryBinding private constructor(private val rootView: View, val loadingSaved: TextView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Looks for loadingSaved only under this view, which is why one layout can include the
         * block twice.
         */
        fun bind(view: View) = IssueLoadingRetryBinding(view, ViewCompat.requireViewById(view, R.id.loadingSaved))
    }
}
