// Stands in for the app server's appointment booking endpoints of the time step and the summary
// (BookingEndpoints): a doctor's free slots are the booking data's "slots" less those an appointment
// holds; an appointment is reserved on a free slot, then confirmed, which puts it in the events.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.OffsetDateTime

/** The time step's slots and the booking of one. */
internal fun ApiStandIn.appointmentRoutes() {
    // The doctor's free slots of the type at the clinic, each with its end (a slot lasts its "minutes", 30 when none).
    route("GET", "api/v2/doctors/{id}/slots") { request ->
        val doctorId = request.path.getValue("id").toLong()
        val clinicId = request.query["clinicId"]?.toLong()
        ApiStandIn.Reply(200, JsonArray().apply {
            slots().filter { slot ->
                slot.get("doctorId")?.asLong == doctorId && slot.get("type").asString == request.query["type"] &&
                    (clinicId == null || slot.get("clinicId").asLong == clinicId) && holder(slot) == null
            }.sortedBy { OffsetDateTime.parse(it.get("start").asString) }.forEach { slot ->
                add(JsonObject().apply {
                    addProperty("start", slot.get("start").asString)
                    addProperty("end", end(slot).toString())
                })
            }
        })
    }
    // Reserves the doctor's slot that starts at "start" for the signed-in patient; a slot held already is refused.
    route("POST", "api/v2/appointments") { request ->
        signedInAccount(request) { patientId ->
            val body = request.json.asJsonObject
            val start = OffsetDateTime.parse(body.get("start").asString)
            val slot = slots().firstOrNull { slot ->
                slot.get("doctorId")?.asLong == body.get("doctorId")?.takeUnless { it.isJsonNull }?.asLong &&
                    slot.get("clinicId").asLong == body.get("clinicId").asLong && OffsetDateTime.parse(slot.get("start").asString).isEqual(start)
            } ?: return@signedInAccount refuse(404, "There is no such time")
            if (holder(slot) != null) return@signedInAccount refuse(409, "This time is already taken")
            val appointment = body.deepCopy().apply {
                addProperty("id", nextEventId())
                addProperty("patientId", patientId)
                addProperty("end", end(slot).toString())
                addProperty("status", "RESERVED")
            }
            appointments().add(appointment)
            ApiStandIn.Reply(200, JsonObject().apply { addProperty("id", appointment.get("id").asLong) })
        }
    }
    // Confirms the patient's reserved appointment: it becomes an event of the patient's; nothing is paid in advance.
    route("POST", "api/v2/appointments/{id}/confirm") { request ->
        signedInAccount(request) { patientId ->
            val appointment = appointments().map { it.asJsonObject }.firstOrNull {
                it.get("id").asString == request.path["id"] && it.get("patientId").asLong == patientId
            } ?: return@signedInAccount refuse(404, "No appointment ${request.path["id"]}")
            if (appointment.get("status").asString == "RESERVED") {
                appointment.addProperty("status", "CONFIRMED")
                data.getAsJsonArray("events").add(event(appointment))
            }
            ApiStandIn.Reply(200, JsonObject().apply {
                addProperty("id", appointment.get("id").asLong)
                addProperty("isDeferred", false)
            })
        }
    }
}

private fun ApiStandIn.slots(): List<JsonObject> = data.getAsJsonObject("booking").getAsJsonArray("slots").map { it.asJsonObject }

private fun ApiStandIn.appointments(): JsonArray = data.getAsJsonObject("booking").run {
    if (!has("appointments")) add("appointments", JsonArray())
    getAsJsonArray("appointments")
}

/** The appointment (not cancelled) that holds the slot, if one does. */
internal fun ApiStandIn.holder(slot: JsonObject): JsonObject? = appointments().map { it.asJsonObject }.firstOrNull {
    it.get("status").asString != "CANCELED" && it.get("doctorId")?.takeUnless { id -> id.isJsonNull }?.asLong == slot.get("doctorId")?.asLong &&
        OffsetDateTime.parse(it.get("start").asString).isEqual(OffsetDateTime.parse(slot.get("start").asString))
}

internal fun end(slot: JsonObject): OffsetDateTime =
    OffsetDateTime.parse(slot.get("start").asString).plusMinutes(slot.get("minutes")?.asLong ?: 30)

private fun ApiStandIn.nextEventId(): Long =
    (data.getAsJsonArray("events").map { it.asJsonObject.get("id").asLong } + appointments().map { it.asJsonObject.get("id").asLong }).maxOf { it } + 1

/** The event the confirmed appointment shows as: a visit (a video consultation when online) with its doctor at its clinic. */
private fun ApiStandIn.event(appointment: JsonObject) = JsonObject().apply {
    val booking = data.getAsJsonObject("booking")
    addProperty("id", appointment.get("id").asLong)
    addProperty("type", if (appointment.get("type").asString == "online") "VIDEO" else "VISIT")
    addProperty("startDate", OffsetDateTime.parse(appointment.get("start").asString).toEpochSecond())
    addProperty("endDate", OffsetDateTime.parse(appointment.get("end").asString).toEpochSecond())
    addProperty("isTimeHidden", false)
    addProperty("description", appointment.get("service")?.asString)
    addProperty("status", "CONFIRMED")
    addProperty("isRead", false)
    addProperty("isArchived", false)
    booking.getAsJsonArray("doctors").map { it.asJsonObject }.firstOrNull { it.get("id") == appointment.get("doctorId") }?.let { doctor ->
        val names = doctor.get("name").asString.split(" ", limit = 2)
        add("doctor", JsonObject().apply {
            addProperty("name", names.first())
            addProperty("surname", names.getOrNull(1))
        })
    }
    booking.getAsJsonArray("clinics").map { it.asJsonObject }.firstOrNull { it.get("id") == appointment.get("clinicId") }?.let { clinic ->
        add("clinic", JsonObject().apply {
            addProperty("id", clinic.get("id").asLong)
            addProperty("title", clinic.get("name").asString)
        })
    }
}
