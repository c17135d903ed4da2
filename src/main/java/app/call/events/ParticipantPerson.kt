/*
 * Adds id, type and optional photo URL to a person, delegating NamedPerson to it.
 */
package app.call.events

import me.ondoc.data.models.NamedPerson

internal data class ParticipantPerson(
    val id: Long,
    val type: ParticipantType,
    val person: NamedPerson,
    val photoUrl: String?,
) : NamedPerson by person
