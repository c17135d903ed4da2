/*
 * Cancels the DrabeBex consultation on the server. defaultIfEmpty(Unit) makes the stream emit one
 * Unit even when the call completes with no value, and FlowableAdapter.adapt wraps the result.
 */
package repository

import gr0.FlowableAdapter
import io.reactivex.Flowable
import kotlin.Unit
import me.ondoc.patient.data.PatientEndpoints

class DrabeBexRepository(
    private val endpoints: PatientEndpoints
) : DrabeBexApi {

    override fun cancelDrabeBexConsultation(): Flowable<Unit> {
        return endpoints.cancelDrabeBexConsultation()
            .toFlowable()
            .defaultIfEmpty(Unit)
            .to { flowable ->
                FlowableAdapter.adapt(flowable)
            }
    }

}
