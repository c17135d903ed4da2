/*
 * Either wraps a contact section to show, or hides it.
 */
package app.card.action

import contact.ContactSectionState

sealed class ContactState {
    data class Visible(val contactSectionState: ContactSectionState) : ContactState()

    data object Hidden : ContactState()
}
