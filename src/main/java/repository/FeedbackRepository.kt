/*
 * Implements FeedbackEndpoint by passing the feedback fields to PatientEndpoints.feedback and
 * mapping each server reply to Unit, so callers learn only of success or an error.
 */
package repository

import domain.FeedbackEndpoint
import core.FlowableAdapter
import io.reactivex.Flowable
import me.ondoc.patient.data.PatientEndpoints

class FeedbackRepository(val endpoints: PatientEndpoints) : FeedbackEndpoint {
    override fun sendFeedback(name: String, text: String, email: String?, phone: String?, additionalData: String): Flowable<Unit> {
        return FlowableAdapter.adapt(
            endpoints
                .feedback(name, text, email, phone, additionalData)
                .toFlowable()
                .map {  }
        )
    }
}
