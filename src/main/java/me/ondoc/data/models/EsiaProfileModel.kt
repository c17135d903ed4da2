package me.ondoc.data.models

/** The state-services account linked to the patient; no id while none is linked. */
class EsiaProfileModel {
    var id: Long? = null
}
