package doctorsearch

import app.authflow.ListViewFragment
import doctor.search.DoctorSearchOverlayFragment
import googleapi.ClinicSelectionHost
import kotlin.reflect.KClass
import me.ondoc.patient.ui.screens.search.doctors.DoctorSearchFragment
import search.complex.SearchCoordinatorFragment

/**
 * The doctor search that DoctorComplexSearchActivity hosts: the overlay finds doctors and
 * specializations, the results list the doctors the filter narrows. When the patient's clinics
 * change, the results load again.
 */
class DoctorComplexSearchFragment : SearchCoordinatorFragment<DoctorSearchOverlayFragment, DoctorSearchFragment>(), ClinicSelectionHost {

    override val overlayProvider: KClass<DoctorSearchOverlayFragment> = DoctorSearchOverlayFragment::class

    override val resultsProvider: KClass<DoctorSearchFragment> = DoctorSearchFragment::class

    override fun onClinicSelectionChanged() {
        (findChildFragmentByTag(searchResultsFragmentTag) as? ListViewFragment<*, *, *>)?.refreshData()
    }
}
