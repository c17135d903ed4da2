package me.ondoc.data.models.local

import java.io.Serializable

/** A web address attached to a record, as its screen holds it. */
class LocalLinkModel(val url: String) : Serializable
