package validation

import android.widget.TextView
import views.ErrorHandler

/** The personal data form's fields by the names the server gives their errors. */
class PersonalInfo(views: Map<String, TextView>) {
    private val errors = ErrorHandler(views)

    /** Puts the refused form's messages on their fields. */
    fun showErrors(error: Throwable) = errors.handle(error)

    fun clear() = errors.clear()
}
