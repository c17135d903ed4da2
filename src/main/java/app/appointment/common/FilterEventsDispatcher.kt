package app.appointment.common

import logging.log

/** Reports the doctor search's user events ([name] with its [properties]) to the app's log. */
object FilterEventsDispatcher {
    fun log(name: String, properties: Map<String, Any?>) = log("Analytics", "$name $properties")
}
