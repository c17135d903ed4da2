/*
 * Binds the clinic address card: the constructor looks up every view by id at once, the nested
 * your-address part gets its own binding, and inflate builds the layout and wraps it.
 */
package xx

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding
import xx.R

/** The address card (layout `clinic_address`): a clinic's address with its map, or the patient's. */
class ClinicAddressBinding(private val rootView: View) : ViewBinding {
    /**
     * Each lookup throws if the layout lacks that id, so a mismatched layout fails as soon as the
     * binding is built.
     */
    val title: TextView = rootView.requireViewById<TextView>(R.id.ca_tv_title)
    val addressText: TextView = rootView.requireViewById<TextView>(R.id.ca_tv_address)
    val tvAddressDetails: TextView = rootView.requireViewById<TextView>(R.id.ca_tv_address_details)
    /**
     * The nested your-address view is wrapped, not searched; YourAddressBinding keeps only its
     * root.
     */
    val yourAddressLayout: YourAddressBinding = YourAddressBinding(rootView.requireViewById<View>(R.id.ca_your_address))
    val cvMapWithClinic: View = rootView.requireViewById<View>(R.id.ca_cv_map)
    val btnBuildARoute: View = rootView.requireViewById<View>(R.id.ca_btn_build_route)
    val mapFragmentContainer: FragmentContainerView = rootView.requireViewById<FragmentContainerView>(R.id.ca_map_container)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ClinicAddressBinding =
            ClinicAddressBinding(inflater.inflate(R.layout.clinic_address, parent, attach))
    }
}

/** The card's note that the tests are taken at the patient's address. */
class YourAddressBinding(private val rootView: View) : ViewBinding {
    /**
     * Exposes only the root; the note's child views are not bound.
     */
    override fun getRoot(): View = rootView
}
