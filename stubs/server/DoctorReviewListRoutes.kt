// Stands in for the app server's list of a doctor's reviews (ReviewsEndpoints.getDoctorReviews): the
// reviews others published (`publishedDoctorReviews`) and those the patient sent (`doctorReviews`).
package server

import com.google.gson.JsonArray

/** The route of a doctor's reviews, 20 a page from `offset`. */
internal fun ApiStandIn.doctorReviewListRoutes() {
    route("GET", "api/v2/doctors/{id}/reviews") { request ->
        val doctorId = request.path.getValue("id").toLong()
        val offset = request.query["offset"]?.toInt() ?: 0
        val all = (data.getAsJsonArray("publishedDoctorReviews") + data.getAsJsonArray("doctorReviews")).map { it.asJsonObject }
        val reviews = all.mapIndexed { index, review -> review.deepCopy().apply { addProperty("id", index + 1) } }
            .filter { it.get("doctorId").asLong == doctorId }
        ApiStandIn.Reply(200, JsonArray().apply { reviews.drop(offset).take(20).forEach(::add) })
    }
}
