/*
 * Shows clinics on a map: initPresenter builds ClinicsSearchMapPresenter from the shared
 * repository and schedulers, and the cluster renderer is a ClinicsSearchMapConfig built from the
 * host activity and the container flag.
 */
package me.ondoc.patient.ui.screens.insurance.clinics

import welsavio.ClinicsSearchMapConfig
import welsavio.ClinicsSearchMapPresenter
import components.ComponentsHolder
import maps.MapHost
import mapscreens.BaseMapFragment
import auth.flow.LogoutView

class ClinicsSearchMapFragment : BaseMapFragment<Any, ClinicsSearchMapPresenter>(), LogoutView {

    override lateinit var presenter: ClinicsSearchMapPresenter
    /**
     * Never changes, so isContainerAvailable always returns true and the renderer always receives
     * true.
     */
    private val chatEnabled = true

    override fun isContainerAvailable(): Boolean {
        return chatEnabled
    }

    override fun initPresenter() {
        presenter = ClinicsSearchMapPresenter(ComponentsHolder.getRepository(), ComponentsHolder.getSchedulers())
    }

    override fun onMapLoaded() {}

    override fun createClusterRenderer(): MapHost.ClusterRenderer {
        // requireActivity throws if the fragment is not attached when the renderer is requested.
        return ClinicsSearchMapConfig(requireActivity(), isContainerAvailable())
    }
}
