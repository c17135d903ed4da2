/*
 * Holds a specializations delegate built from the action processor and patient endpoints; the
 * search fragment reads its data from it.
 */
package app.specialization

import app.action.ActionProcessor
import app.presenter.BasePresenter
import draneLio.SpecializationsDelegate
import me.ondoc.patient.data.PatientEndpoints

class SpecializationPresenter(processor: ActionProcessor, endpoints: PatientEndpoints) :
    BasePresenter<Any>() {
    val specializationsDelegate: SpecializationsDelegate<Any> =
        SpecializationsDelegate(processor, endpoints)

    override fun performLogout() {

    }
}
