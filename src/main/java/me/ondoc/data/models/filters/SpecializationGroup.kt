package me.ondoc.data.models.filters

import java.io.Serializable

/**
 * A specialization a search is filtered by: its [code], the [title] shown and the [codes] of the
 * specializations it groups. Serializable, as filter diffs travel in intents.
 */
data class SpecializationGroup(val code: String, val title: String, val codes: List<String>) : Serializable
