/*
 * Stores and reads typed values in a shared HashMap<String, Any> of arguments, each under its own
 * namespaced string key. Some setters return the map, so calls can be chained. The others return
 * put's result, which is the value previously stored under that key. Each getter casts with as, so
 * a missing key gives null. A value of another type under the same key throws ClassCastException.
 */
package app.cysavan

import java.util.HashMap
import me.ondoc.patient.core.navigation.Destination.CysaVan.ActivateProgram.ActivateProgramType

const val TAG_CERTIFICATE_ID = "doctors_online_program_tag::certificate_id"

/**
 * Returns the previous certificate id, or null, not the map, so this setter cannot be chained.
 */
fun HashMap<String, Any>.setCertificateId(value: Long) = put(TAG_CERTIFICATE_ID, value)

fun HashMap<String, Any>.getCertificateId(): Long? = get(TAG_CERTIFICATE_ID) as Long?

const val TAG_CLINIC_ID = "doctors_online_program_tag::clinic_id"

/**
 * Returns the same map, so setClinicId and setActivateCode can be chained on one map.
 */
fun HashMap<String, Any>.setClinicId(value: Long): HashMap<String, Any> {
    put(TAG_CLINIC_ID, value)
    return this
}

const val TAG_PROGRAM_ID = "doctors_online_program_tag::program_id"

fun HashMap<String, Any>.setProgramId(value: Long) = put(TAG_PROGRAM_ID, value)

fun HashMap<String, Any>.getProgramId(): Long? = get(TAG_PROGRAM_ID) as Long?

const val TAG_PROGRAM_ACTION_TYPE = "doctors_online_program_tag::program_action_type"

fun HashMap<String, Any>.setProgramActionType(type: ActivateProgramType) = put(TAG_PROGRAM_ACTION_TYPE, type)

fun HashMap<String, Any>.getProgramActionType(): ActivateProgramType? = get(TAG_PROGRAM_ACTION_TYPE) as ActivateProgramType?

const val TAG_ACTIVATE_CODE = "doctors_online_program_tag::activate_code"

fun HashMap<String, Any>.setActivateCode(value: String): HashMap<String, Any> {
    put(TAG_ACTIVATE_CODE, value)
    return this
}

const val TAG_CERTIFICATE_NUMBER = "doctors_online_program_tag::certificate_number"

fun HashMap<String, Any>.setCertificateNumber(value: String): HashMap<String, Any> {
    put(TAG_CERTIFICATE_NUMBER, value)
    return this
}
