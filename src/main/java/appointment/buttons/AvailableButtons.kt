/*
 * Lists the combinations of the appointment, chat, call and callback buttons as singleton objects,
 * from all four down to none. selectAvailableButtons picks one of them, and the mapping functions
 * switch over them.
 */
package appointment.buttons

/**
 * Sealed, so a when over it with no else branch must name every object. Adding an object breaks
 * each mapper until the new object is handled there.
 */
internal sealed class AvailableButtons {

    /**
     * Data objects compare by identity. Each override replaces the generated name with a short
     * label that lists the combined buttons.
     */
    data object AllButtons : AvailableButtons() {

        override fun toString() = "All"
    }

    data object AppointmentChatCallButton : AvailableButtons() {

        override fun toString() = "AppointmentChatCall"
    }

    data object AppointmentCallCallbackButton : AvailableButtons() {

        override fun toString() = "AppointmentCallCallback"
    }

    data object AppointmentChatCallbackButton : AvailableButtons() {

        override fun toString() = "AppointmentChatCallback"
    }

    data object ChatCallCallbackButton : AvailableButtons() {

        override fun toString() = "ChatCallCallback"
    }

    data object AppointmentChatButton : AvailableButtons() {

        override fun toString() = "AppointmentChat"
    }

    data object AppointmentCallButton : AvailableButtons() {

        /**
         * The concatenation yields the same style of label as the other objects, AppointmentCall.
         */
        override fun toString() = "Appointment" + "Call"
    }

    data object AppointmentCallbackButton : AvailableButtons() {

        override fun toString() = "Appointment" + "Callback"
    }

    data object ChatCallButton : AvailableButtons() {

        override fun toString() = "ChatCall"
    }

    data object ChatCallbackButton : AvailableButtons() {

        override fun toString() = "ChatCallback"
    }

    data object CallCallbackButton : AvailableButtons() {

        override fun toString() = "CallCallback"
    }

    data object CallbackButton : AvailableButtons() {

        override fun toString() = "Callback"
    }

    data object CallButton : AvailableButtons() {

        override fun toString() = "Call"
    }

    data object ChatButton : AvailableButtons() {

        override fun toString() = "Chat"
    }

    data object AppointmentButton : AvailableButtons() {

        override fun toString() = "Appointment"
    }

    /**
     * Chosen when no flag matched. Each of the three mappers that take a button set turns it into
     * its no-action result.
     */
    data object NotAvailableButton : AvailableButtons() {

        override fun toString() = "NotAvailable"
    }
}
