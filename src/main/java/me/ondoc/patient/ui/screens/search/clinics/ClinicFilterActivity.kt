package me.ondoc.patient.ui.screens.search.clinics

import android.content.Intent
import androidx.fragment.app.Fragment
import app.authflow.BaseActivity
import app.valvino.ClinicFilterFragment
import hr0.CitySearchMode
import me.ondoc.data.models.filters.ClinicsFilterModel
import welsavio.WelsaVioFilterPresenterDelegate

/** Hosts the older clinic search's filter screen; the filter applied comes back as the result. */
class ClinicFilterActivity : BaseActivity() {

    override fun getScreenClassName(): String = ClinicFilterFragment::class.java.name

    companion object {
        /** Opens the filter on [filter] for [fragment]'s [requestCode]. */
        fun start(fragment: Fragment, requestCode: Int, filter: ClinicsFilterModel, mode: WelsaVioFilterPresenterDelegate.Mode) {
            val intent = Intent(fragment.requireContext(), ClinicFilterActivity::class.java)
                .putExtra("extra::filter", filter)
                .putExtra("CITY_SEARCH_MODE", CitySearchMode.Default as android.os.Parcelable)
                .putExtra("MODE", mode)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
