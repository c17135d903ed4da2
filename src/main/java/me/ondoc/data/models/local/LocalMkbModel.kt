package me.ondoc.data.models.local

import java.io.Serializable

/** The diagnosis code picked on an edit screen: -1 when none. */
class LocalMkbModel(var mkbId: Long = -1L, var mkbName: String? = null) : Serializable
