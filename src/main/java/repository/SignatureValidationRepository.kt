/*
 * Declares one call that emits a string for a digital signature id.
 */
package repository

import io.reactivex.Flowable

interface SignatureValidationRepository {
    fun getValidateUrl(digitalSignatureId: Long): Flowable<String>
}
