package views

import android.widget.TextView
import api.ApiException

/** Puts a refused form's messages on its fields: [fields] by the names the server gives them. */
class ErrorHandler(private val fields: Map<String, TextView>) {
    fun handle(error: Throwable) {
        val messages = (error as? ApiException)?.fieldErrors ?: return
        fields.forEach { (name, view) -> view.error = messages[name]?.joinToString("\n") }
    }

    fun clear() {
        fields.values.forEach { it.error = null }
    }
}
