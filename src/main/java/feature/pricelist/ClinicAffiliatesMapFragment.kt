package feature.pricelist

import android.os.Bundle
import android.view.View
import app.clinic.view.LocationPresenter
import app.clinic.view.LocationView
import me.ondoc.data.models.LocationModel
import me.ondoc.patient.ui.screens.clinics.maps.BaseClinicsMapFragment

/**
 * The clinic (extra::clinic_id) and its branches on a map, read from the clinic kept on the device;
 * with SHOW_ONLY_CURRENT_EXTRA only the clinic. The map can be moved, and a marker's info window
 * opens the route in a map app.
 */
class ClinicAffiliatesMapFragment : BaseClinicsMapFragment(), LocationView {

    private val presenter = LocationPresenter<LocationView>()

    override fun isSelectionLocked() = true

    override fun isVisibleState() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.setClinicId(requireArguments().getLong("extra::clinic_id", -1L))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.bind(this)
        presenter.viewIsReady(savedInstanceState == null)
    }

    override fun showAffiliates(affiliates: List<LocationModel>) {
        val onlyCurrent = requireArguments().getBoolean("SHOW_ONLY_CURRENT_EXTRA", false)
        showLocations(if (onlyCurrent) affiliates.take(1) else affiliates, null)
    }

    override fun onDestroyView() {
        presenter.unbind()
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }
}
