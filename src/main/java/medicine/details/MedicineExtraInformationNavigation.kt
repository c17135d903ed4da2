/*
 * Turns the extra-information destination into a fragment screen that carries the medicine id as
 * "extra::med_data_id". The fragment reads that id back and requests the medicine's details on the
 * io scheduler. On the main thread it then fills four text views with the doctor, the clinic, the
 * mkb name and the diagnosis. A failure goes to showError. The subscription is kept so it can be
 * disposed when the view is destroyed.
 */
package medicine.details

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import app.fragment.base.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.PatientEndpoints
import org.koin.android.ext.android.inject
import screens.FragmentScreen
import views.setTextOrGone

/** The course's extra information, which its details open. */
object MedicineExtraInformationNavigation {
    fun createScreen(destination: Destination.MedicineExtraInformation): FragmentScreen =
        FragmentScreen(MedicineExtraInformationFragment::class.java.name, bundleOf("extra::med_data_id" to destination.medicineId))
}

/** Who prescribed the course, in which clinic, and its diagnosis; what the server lacks stays hidden. */
class MedicineExtraInformationFragment : BaseFragment() {
    override val layoutResId: Int = R.layout.fragment_medicine_extra_information
    override val titleResId: Int = R.string.medicine_extra_info

    private val endpoints: PatientEndpoints by inject()
    private var request: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the same key createScreen writes; without it, getLong returns 0.
        request = endpoints.getMedicineDetails(requireArguments().getLong("extra::med_data_id"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ medicine ->
                view.requireViewById<TextView>(R.id.fmei_tv_doctor).setTextOrGone(medicine.doctorName)
                view.requireViewById<TextView>(R.id.fmei_tv_clinic).setTextOrGone(medicine.clinicName)
                view.requireViewById<TextView>(R.id.fmei_tv_mkb).setTextOrGone(medicine.mkbName)
                view.requireViewById<TextView>(R.id.fmei_tv_diagnosis).setTextOrGone(medicine.diagnosis)
            }, { showError(error = it) })
    }

    override fun onDestroyView() {
        // Disposing stops a late response from writing into the views of a destroyed layout, which
        // the callback captured.
        request?.dispose()
        super.onDestroyView()
    }
}
