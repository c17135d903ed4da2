/*
 * Retrofit calls for patient events: paged actual, archived and upcoming lists, details, create,
 * edit, confirm, cancel, archive, delete, payment, access checks and an Esia verification link.
 * Confirm, cancel, archive, create and both edits return the AppointmentModel from the server,
 * while deleteEvent returns only Response<Unit>. Calls that return a model directly throw on HTTP
 * errors; deleteEvent leaves the status check to the caller.
 */
package me.ondoc.patient.libs.network.events.endpoints.data

import appointment.models.AppointmentModel
import esia.models.EsiaAttachLink
import esia.models.EsiaAttachRequest
import events.models.EventAccess
import events.models.EventNotificationsRequest
import events.models.EventRequest
import payment.model.PaymentSessionModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface EventsEndpoints {

    /**
     * offset and limit are required here, unlike getUpcomingEvents, where every filter is
     * optional.
     */
    @GET("api/v2/events/actual")
    suspend fun getActualEvents(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): List<AppointmentModel>

    /**
     * Same paging contract as getActualEvents, for the archive list.
     */
    @GET("api/v2/events/archived")
    suspend fun getArchiveEvents(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): List<AppointmentModel>

    /**
     * Запрос на получение ссылки для редиректа на госуслуги
     */
    @POST("api/v2/events/{id}/esia-auth-url")
    suspend fun getEsiaEventVerifyLink(
        @Path("id") eventId: Long,
        @Body body: EsiaAttachRequest,
    ): EsiaAttachLink

    /**
     * Запросить оплату события
     */
    @POST("api/v2/events/{id}/request-payment")
    suspend fun requestPaymentEvent(
        @Path("id") eventId: Long,
    ): PaymentSessionModel

    /**
     * Подтвердить событие
     */
    @POST("api/v2/events/{id}/confirm")
    suspend fun confirmEvent(
        @Path("id") eventId: Long,
    ): AppointmentModel

    /**
     * Удалить событие
     */
    @DELETE("api/v2/events/{id}")
    suspend fun deleteEvent(
        @Path("id") eventId: Long,
    ): Response<Unit>

    /**
     * Отменить событие
     */
    @POST("api/v2/events/{id}/cancel")
    suspend fun cancelEvent(
        @Path("id") eventId: Long,
    ): AppointmentModel

    /**
     * Переместить событие в архив
     */
    @PUT("api/v2/events/{id}/archive")
    suspend fun archiveEvent(
        @Path("id") eventId: Long,
    ): AppointmentModel

    /**
     * Создать новое событие
     */
    @POST("api/v2/events")
    suspend fun createEvent(
        @Body eventBody: EventRequest,
    ): AppointmentModel

    /**
     * The null defaults let callers pass only the filters they need, and Retrofit drops null query
     * values, so a call with no arguments sends no query at all.
     */
    @GET("api/v2/events/upcoming")
    suspend fun getUpcomingEvents(
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null,
        @Query("clinic") clinicId: Long? = null,
        @Query("doctor") doctorId: Long? = null,
        @Query("consultationTypes[]") consultationTypes: List<String>? = null,
        @Query("isRequested") isRequested: Boolean? = null,
    ): List<AppointmentModel>

    /**
     * The event id fills the path and previousScreen is a required query value, so every call
     * sends both.
     */
    @GET("api/v2/events/{id}")
    suspend fun getEventDetails(
        @Path("id") eventId: Long,
        @Query("previousScreen") previousScreen: String,
    ): AppointmentModel

    /**
     * Same PATCH path as editEventNotifications; only the body type differs, EventRequest here and
     * EventNotificationsRequest there.
     */
    @PATCH("api/v2/events/{id}")
    suspend fun editEvent(
        @Path("id") eventId: Long,
        @Body eventBody: EventRequest,
    ): AppointmentModel

    /**
     * Получить возможность открыть событие
     */
    @GET("api/v2/events/{id}/access")
    suspend fun getEventAccess(
        @Path("id") eventId: Long,
    ): EventAccess

    /**
     * Редактировать настройки уведомлений
     */
    @PATCH("api/v2/events/{id}")
    suspend fun editEventNotifications(
        @Path("id") eventId: Long,
        @Body eventBody: EventNotificationsRequest,
    ): AppointmentModel
}
