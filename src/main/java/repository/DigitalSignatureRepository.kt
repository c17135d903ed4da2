package repository

import io.reactivex.Flowable
import me.ondoc.patient.data.PatientEndpoints

/** The address where a record's digital signature is checked. */
class DigitalSignatureRepository(private val endpoints: PatientEndpoints) : SignatureValidationRepository {
    override fun getValidateUrl(digitalSignatureId: Long): Flowable<String> =
        endpoints.getDigitalSignatureValidation(digitalSignatureId).map { it.url.orEmpty() }.toFlowable()
}
