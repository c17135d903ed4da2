/*
 * Declares a suspending use case that returns an Int result for a record.
 */
package selvivik.comments

import me.ondoc.data.models.MedRecordType

interface FetchCommentsUseCase {

    suspend operator fun invoke(type: MedRecordType, medicalDataId: Long): Result<Int>
}
