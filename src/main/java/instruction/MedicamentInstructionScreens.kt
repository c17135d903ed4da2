/*
 * Opens a medicament's instruction screen. The screen factory packs the destination's medicament
 * id into the fragment's arguments. When its view is made, the fragment reads the id back and
 * loads the medicament off the main thread. It fills the title and instruction texts on the main
 * thread. The request is tied to the view: it starts in onViewCreated and is disposed in
 * onDestroyView.
 */
package instruction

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

/** The medicament instruction's screen, which a course's details open from the medicament's name. */
object MedicamentInstructionScreens {
    /**
     * The argument key must match the one the fragment reads in onViewCreated.
     */
    fun createScreen(destination: Destination.MedicamentInstruction): FragmentScreen =
        FragmentScreen(MedicamentInstructionFragment::class.java.name, bundleOf("extra::medicament_id" to destination.medicamentId))
}

/** A medicament's name and instruction, as the server has them. */
class MedicamentInstructionFragment : BaseFragment() {
    override val layoutResId: Int = R.layout.fragment_medicament_instruction
    override val titleResId: Int = R.string.medicament_instruction

    private val endpoints: PatientEndpoints by inject()
    /**
     * Held only so the running request can be disposed together with the view.
     */
    private var request: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new subscription is made each time the view is created, so a recreated view loads the
        // medicament again.
        request = endpoints.getMedicament(requireArguments().getLong("extra::medicament_id"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ medicament ->
                view.requireViewById<TextView>(R.id.fmi_tv_title).text = medicament.title
                // When the server sends no instruction, the empty-instruction text is shown
                // instead.
                view.requireViewById<TextView>(R.id.fmi_tv_instruction).text =
                    medicament.instruction ?: getString(R.string.medicament_instruction_empty)
            }, { showError(error = it) })
    }

    override fun onDestroyView() {
        // Disposing before the view is gone keeps a late result from writing into views that no
        // longer exist.
        request?.dispose()
        super.onDestroyView()
    }
}
