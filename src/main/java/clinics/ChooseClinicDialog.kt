/*
 * Shows a list dialog that fills with clinic names once the patient's clinics arrive from the
 * background. Picking a row opens that clinic's doctors through the navigator and also passes
 * Destination.Health.
 */
package clinics

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.navigation2.Navigator
import doctorsnavigation.navigateToDoctors
import doctorsroute.DoctorsRoute
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.ondoc.data.models.ClinicModel
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.PatientEndpoints
import org.koin.android.ext.android.get

/** The patient's clinics, to pick the one whose doctors open. */
class ChooseClinicDialog : DialogFragment() {

    /**
     * The pending load, kept so that onDestroy can dispose it.
     */
    private var request: Disposable? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val clinics = ArrayList<ClinicModel>()
        val names = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1)
        // The list starts empty, and names appear when the load answers on the main thread; on an
        // error it stays empty.
        request = get<PatientEndpoints>().getNorneLin(false, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ found ->
                clinics += found.mapNotNull { it.clinic }
                // Names are added in the same order as the clinics, so a row's position indexes
                // the matching clinic below.
                names.addAll(clinics.map { it.name.orEmpty() })
            }, {})
        return AlertDialog.Builder(requireContext())
            .setAdapter(names) { _, which ->
                navigateToDoctors(get<Navigator<Destination>>(Destination.qualifier()), DoctorsRoute.Source.Clinic(clinics[which].id), Destination.Health)
            }
            .create()
    }

    override fun onDestroy() {
        // Disposing stops a late answer from filling an adapter whose dialog is gone.
        request?.dispose()
        super.onDestroy()
    }
}
