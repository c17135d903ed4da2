/*
 * Retrofit calls to list the family profiles allowed to the current user and to remove one such
 * relation by relationId, returning only a status.
 */
package me.ondoc.patient.libs.network.family.data

import family.models.FamilyUserData
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path

interface FamilyEndpoints {

    @GET("api/v2/family-profiles/allowed-to-me")
    suspend fun getFamilyUsersAllowedToMe(
    ): List<FamilyUserData>

    @DELETE("api/v2/family-profiles/allowed-to-me/{relationId}")
    suspend fun removeFamilyProfileToMe(
        @Path("relationId") relationId: Long,
    ): Response<Unit>
}
