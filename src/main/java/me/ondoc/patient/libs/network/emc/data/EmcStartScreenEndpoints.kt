/*
 * Retrofit calls that load start-screen stories and widgets, where the stories call sends the app
 * release date as appReleasedAt.
 */
package me.ondoc.patient.libs.network.emc.data

import start.models.StoryModel
import retrofit2.http.GET
import retrofit2.http.Query

interface EmcStartScreenEndpoints {

    @GET("api/v2/emcmos/start-screen/stories")
    suspend fun getStartScreenStories(
        @Query("appReleasedAt") releaseDate: String
    ): List<StoryModel>

    @GET("api/v2/emcmos/start-screen/widgets")
    suspend fun getStartScreenWidgets(
    ): List<WidgetModel>

}
