/*
 * Turns activity results from doctor search into view-model events. Each call is first checked
 * against the id this handler was built with. After that, only OK results from the search-list
 * destination go further. Custom picker modes route by their key to an issuer-picked or
 * doctor-picked event built from the intent's doctor info. The default specialization search reads
 * a parcelable specialization extra and sends a specialization event. Other destinations, modes,
 * keys or result codes send nothing.
 */
package app.ui.scaffold

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import app.doctor.search.DoctorSearchListItem
import app.doctor.intent.extractDoctorInfo
import me.ondoc.patient.core.navigation.Destination
import vb0.ReferralScreenViewModel
import referraledit.ReferralScreenViewModel.Contract.Action.Event
import doctorsearch.DoctorListMode

internal class DoctorSearchResultHandler(
    private val selectedId: Long?,
    private val viewModel: ReferralScreenViewModel,
) : (Int, Intent?, Destination, Long?) -> Unit {
    override fun invoke(resultCode: Int, intent: Intent?, sourceDestination: Destination, id: Long?) {
        // Results of other requests are ignored
        if (selectedId != id) {
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            when (sourceDestination) {
                is Destination.DoctorSearch.SearchList -> {
                    when (val mode = sourceDestination.mode) {
                        is DoctorListMode.Picker.Custom -> {
                            // Keys other than the two below fall through without sending any
                            // event.
                            when (mode.key) {
                                "PICK_ISSUER" -> {
                                    val doctorCatalog = intent.extractDoctorInfo()
                                    viewModel.onEvent(Event.IssuerPicked(doctor = doctorCatalog))
                                }
                                "PICK_DOCTOR" -> {
                                    val doctorCatalog = intent.extractDoctorInfo()
                                    viewModel.onEvent(Event.DoctorPicked(doctor = doctorCatalog))
                                }
                            }
                        }
                        DoctorListMode.Search.Specialization.Default -> {
                            val specialization = if (intent != null) {
                                // API 33 added the typed getParcelableExtra overload; older
                                // releases use the deprecated untyped call and cast the result
                                // afterwards.
                                val parcelableExtra = if (Build.VERSION.SDK_INT >= 33) {
                                    intent.getParcelableExtra(
                                        "extra::specialization",
                                        DoctorSearchListItem.SpecializationItem::class.java
                                    )
                                } else {
                                    @Suppress("DEPRECATION")
                                    intent.getParcelableExtra<Parcelable>("extra::specialization")
                                }
                                // A result intent without the extra throws IllegalStateException
                                // here, and an extra of another type throws ClassCastException
                                // from the cast.
                                checkNotNull(parcelableExtra) {
                                    "No required Parcelable for key: extra::specialization in the intent: $intent"
                                } as DoctorSearchListItem.SpecializationItem
                            } else {
                                null
                            }
                            // A null intent yields no specialization, so no event is sent.
                            if (specialization != null) viewModel.onEvent(
                                Event.SpecializationPicked(
                                    specialization = specialization
                                )
                            )
                        }
                        else -> {}
                    }
                }
                else -> {}
            }
        }
    }
}
