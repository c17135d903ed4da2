/*
 * Turns the legacy select-doctor destination into a screen that opens DoctorSearchBinding, with
 * its search flags in the arguments.
 */
package doctor.search

import androidx.core.os.bundleOf
import app.search.putIsMedSearch
import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

fun Destination.Settings.SelectDoctorLegacy.asFragmentArgs(): FragmentScreen {
    val searchFilterDiff = HashMap<String, Any>()
    // The filter diff map holds the med-record search flag, which is also passed directly under
    // its own key.
    searchFilterDiff.putIsMedSearch(isMedRecordSearch)
    return FragmentScreen(
            DoctorSearchBinding::class.java.name,
            bundleOf(
                    "extra::is_med_search" to isMedRecordSearch,
                    "extra::is_only_filter" to isOnlyFilter,
                    "extra::search_filter_diff" to searchFilterDiff
            )
    )
}
