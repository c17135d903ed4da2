/*
 * Shows the sender list screen: the base list fragment draws rows through a SenderAdapter and
 * reads its data from the presenter's SenderListDelegate. The fragment serves as its own adapter
 * callbacks, so a switch change travels from the view holder to the adapter, then here, then to
 * the delegate's enabled calls. It also sets up the empty view's image and text.
 */
package ui.notifications.senders

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.authflow.ListViewFragment
import app.resources.DrawableRes
import auth.flow.LogoutView
import di.ComponentsHolder
import me.ondoc.data.models.SenderModel
import mvp.ListDataSource
import views.hide

class SenderListFragment : ListViewFragment<SenderModel, SenderModel, SenderAdapter>(), SenderListView, LogoutView, SenderAdapterCallbacks {
    override lateinit var presenter: SenderListPresenter

    override val titleResId: Int = uikit.R.string.sender_list

    override fun getEmptyLayoutRes(): Int = commonui.R.layout.empty_view_with_title

    override val dataSource: ListDataSource<SenderModel, *>
        get() = presenter.senderListDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPaddingPending(true)
    }

    override fun initPresenter() {
        // The presenter must exist before dataSource or any toggle is used, since both read
        // presenter.senderListDelegate.
        presenter = SenderListPresenter(ComponentsHolder.usecases(), ComponentsHolder.processor())
    }

    override fun createAdapter(): SenderAdapter {
        return SenderAdapter(requireContext(), this)
    }

    override fun createItemDecorations(): List<RecyclerView.ItemDecoration> {
        return emptyList()
    }

    override fun onItemSelected(item: SenderModel) {}

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Uses the empty layout's standard icon and text ids: the title line is hidden and the
        // second line carries the empty message.
        root.findViewById<ImageView>(android.R.id.icon)!!.setImageResource(DrawableRes.ph_empty_senders)
        root.findViewById<View>(android.R.id.text1)!!.hide()
        root.findViewById<TextView>(android.R.id.text2)!!.setText(uikit.R.string.sender_list_empty)
    }

    override fun onClinicEnabledChanged(clinicId: Long, state: Boolean) {
        presenter.senderListDelegate.setClinicEnabled(clinicId, state)
    }

    override fun onDoctorEnabledChanged(doctorId: Long, state: Boolean) {
        presenter.senderListDelegate.setDoctorEnabled(doctorId, state)
    }
}
