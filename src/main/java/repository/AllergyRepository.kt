/*
 * Declares allergy operations as Flowable streams. The write operations emit Unit and the record
 * lookup emits a Long.
 */
package repository

import app.analytics.PreviousScreen
import io.reactivex.Flowable
import kotlin.Unit
import me.ondoc.data.models.local.LocalAllergyModel

interface AllergyRepository {

    fun createAllergy(allergy: LocalAllergyModel): Flowable<Unit>

    fun updateAllergy(allergyId: Long, allergy: LocalAllergyModel): Flowable<Unit>

    fun getAllergyRecordId(allergyId: Long, medRecordId: Long, previousScreen: PreviousScreen?): Flowable<Long>

    fun deleteAllergy(allergyId: Long): Flowable<Unit>

}
