package me.ondoc.patient.libs.network.data

import counters.CommonCounters
import retrofit2.http.GET

/** The server's endpoints common to every clinic network. */
interface CommonEndpoints {
    @GET("api/v2/notifications/counters")
    suspend fun getCounters(): CommonCounters
}
