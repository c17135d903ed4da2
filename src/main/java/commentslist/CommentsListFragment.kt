/*
 * Builds its views in code: an add button, an empty-state label and a RecyclerView of comments fed
 * by CommentsListPresenter. The presenter is created once in onCreate from the fragment's
 * arguments, bound once the view exists, and stopped, unbound and destroyed with the lifecycle. It
 * calls back through showItems, setPaginationState and showError. Scrolling to the last row asks
 * it for the next page while it reports that more remain, and taps open the add-or-edit screen or
 * the image viewer.
 */
package commentslist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.comments.CommentCallbacks
import app.comments.CommentsAdapter
import app.navigation2.Navigator
import di.ComponentsHolder
import commentres.R
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.wrappers.CommentModelWrapper
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.ui.screens.util.ImageViewerActivity
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import presentation.ItemsView
import session.UserIdProvider

/**
 * A medical card record's comments, newest first, with the add button where the patient may
 * comment; a tap on one of the patient's own comments edits it. More load at the list's end.
 */
class CommentsListFragment : Fragment(), ItemsView<CommentModelWrapper>, CommentCallbacks {

    private val navigator: Navigator<Destination> by inject(Destination.qualifier())
    /**
     * Made in onCreate rather than with the view, so it outlives view recreation until onDestroy.
     */
    private lateinit var presenter: CommentsListPresenter
    private lateinit var adapter: CommentsAdapter
    private lateinit var emptyLabel: TextView
    /**
     * Set by the presenter through setPaginationState and read by the scroll listener; it stays
     * false until the presenter reports.
     */
    private var canLoadMore = false

    /**
     * Both read the arguments on every access, under the keys that CommentsListScreens puts.
     */
    private val medicalDataId get() = requireArguments().getLong(EXTRA_MED_DATA_ID)
    private val typeOrdinal get() = requireArguments().getInt(EXTRA_MED_RECORD_TYPE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = CommentsListPresenter(ComponentsHolder.usecases(), ComponentsHolder.processor(), MedRecordType.fromOrdinal(typeOrdinal), medicalDataId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        adapter = CommentsAdapter(context, this, get<UserIdProvider>().currentUserId(), false)
        emptyLabel = TextView(context).apply { setText(R.string.no_comments); visibility = View.GONE }
        val addButton = Button(context).apply {
            setText(R.string.add_comment)
            // Hidden unless the arguments allow commenting; a missing flag reads as false.
            visibility = if (requireArguments().getBoolean(EXTRA_CAN_COMMENT)) View.VISIBLE else View.GONE
            // The add button passes no comment id, where a tapped comment passes its own id.
            setOnClickListener { navigator.forwardTo(Destination.CommentAddEdit(medicalDataId, typeOrdinal, null)) }
        }
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CommentsListFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // Loads once the last visible position reaches the adapter's final index, for
                    // example position 19 of 20 items.
                    if (canLoadMore && last >= this@CommentsListFragment.adapter.itemCount - 1) presenter.loadData(true)
                }
            })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(addButton)
            addView(emptyLabel)
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.bind(this)
        // First start is true only when there is no saved state, so a restored fragment is not
        // treated as new.
        presenter.viewIsReady(savedInstanceState == null)
    }

    override fun onStop() {
        presenter.stop()
        super.onStop()
    }

    override fun onDestroyView() {
        // Unbinding here keeps the presenter away from views that no longer exist; the presenter
        // is destroyed only with the fragment.
        presenter.unbind()
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun showItems(items: List<CommentModelWrapper>) {
        adapter.setItems(items)
        // The label shows exactly when the list is empty.
        emptyLabel.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun showProgress(isVisible: Boolean) {}

    override fun setPaginationState(canLoadMore: Boolean) {
        this.canLoadMore = canLoadMore
    }

    override fun showError(error: Throwable) {
        Toast.makeText(requireContext(), error.message, Toast.LENGTH_SHORT).show()
    }

    /** One of the patient's own comments was tapped: it opens to edit. */
    override fun onItemSelected(item: Long) {
        navigator.forwardTo(Destination.CommentAddEdit(medicalDataId, typeOrdinal, item))
    }

    override fun onFileClick(commentId: Long, fileId: Long) {
        val files = adapter.items.firstOrNull { it.id == commentId }?.model?.files.orEmpty()
        // The viewer gets the tapped file plus every file id of that comment; a comment id that is
        // not found gives an empty id array.
        ImageViewerActivity.start(requireActivity(), fileId, files.map { it.id }.toLongArray())
    }

    companion object {
        const val EXTRA_MED_DATA_ID = "extra::med_data_id"
        const val EXTRA_MED_RECORD_TYPE = "extra::med_record_type"
        const val EXTRA_CAN_COMMENT = "extra::can_comment"
    }
}
