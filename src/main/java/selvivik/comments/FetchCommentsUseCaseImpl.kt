/*
 * Loads every page of a medical record's comments through the legacy endpoint and returns how many
 * comments there are.
 */
package selvivik.comments

import me.ondoc.data.models.MedRecordType
import me.ondoc.patient.libs.medical.card.data.MedicalCardEndpointsLegacy
import usecases.BaseUseCase
import usecases.loadAllPages

class FetchCommentsUseCaseImpl(
    private val medicalCardEndpoints: MedicalCardEndpointsLegacy
) : BaseUseCase(), FetchCommentsUseCase {

    /**
     * A failure from loading stays a failure; only a success is mapped to the list size.
     */
    override suspend operator fun invoke(
        type: MedRecordType,
        medicalDataId: Long
    ): Result<Int> = loadAllPages { offset, limit ->
        medicalCardEndpoints.getComments(type.medRecordServerSideType, medicalDataId, offset, limit)
    }.map { it.size }
}
