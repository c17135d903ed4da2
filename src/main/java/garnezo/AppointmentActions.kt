/*
 * Screen actions for edit rights and booking; booking stays disallowed unless overridden.
 */
package garnezo

interface AppointmentActions {

    fun canEdit(): Boolean

    fun isAppointmentAllowed(): Boolean {
        return false
    }

    fun showAppointment(args: AppointmentArgs)
}
