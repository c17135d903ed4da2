/*
 * Declares family-member access. Observation streams raw FamilyUserModel lists through RxJava,
 * while each suspend operation returns Kotlin Result-wrapped domain values.
 */
package app.family

import io.reactivex.Flowable
import me.ondoc.data.models.FamilyUserModel
import model.FamilyMember

interface FamilyRepository {
    fun observeFamilyUsers(): Flowable<List<FamilyUserModel>>

    suspend fun loadFamilyUsers(): Result<List<FamilyMember>>

    suspend fun loadFamilyUser(): Result<FamilyMember>

    suspend fun removeFamilyUser(): Result<Unit>

    suspend fun loadCurrentFamilyUser(): Result<FamilyMember>
}
