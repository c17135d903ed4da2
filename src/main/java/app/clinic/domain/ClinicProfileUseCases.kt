package app.clinic.domain

import app.clinic.permissions.UserPermissions
import logging.EventLogger
import me.ondoc.patient.libs.network.data.ClinicProfileEndpoints
import me.ondoc.patient.libs.network.data.models.ClinicModel

/** A clinic's profile by its id. */
class FetchClinic(private val endpoints: ClinicProfileEndpoints) {
    suspend operator fun invoke(clinicId: Long): Result<ClinicModel> =
        runCatching { endpoints.getClinic(clinicId) }.onSuccess(::keepDirections)

    /** [invoke] under the name the profile's loader ([app.synetec.ClinicDetailsLoader]) calls. */
    suspend fun fetchClinic(clinicId: Long): Result<ClinicModel> = invoke(clinicId)
}

/** The profile of the patient's first clinic. */
class FetchFirstClinic(private val endpoints: ClinicProfileEndpoints) {
    suspend operator fun invoke(): Result<ClinicModel> = runCatching { endpoints.getFirstClinic() }
}

/** Where a clinic's contact was clicked: the screen's analytics name. */
sealed interface ClinicStatsSource {
    data class Screen(val name: String) : ClinicStatsSource
}

/** Counts a clinic's profile views and contact clicks in the app's analytics. */
class ClinicStatsInteractor {
    fun trackClinicView(clinicId: Long) = EventLogger.log("Clinic profile view", mapOf("clinicId" to clinicId))

    fun trackContactClick(clinicId: Long, source: ClinicStatsSource) =
        EventLogger.log("Clinic contact click", mapOf("clinicId" to clinicId, "source" to (source as ClinicStatsSource.Screen).name))
}

/** The signed-in user's permissions on clinics. No endpoint of the code gives them: the user has none. */
class UserPermissionsSource {
    fun current(): UserPermissions? = null
}

/** Keeps [clinic]'s medical directions on the device, where its directions search reads them. */
private fun keepDirections(clinic: ClinicModel) {
    val directions = clinic.directions ?: return
    io.realm.f1_2.b().use { realm ->
        realm.executeTransaction {
            me.ondoc.data.models.ClinicModel.findOrCreate(realm, clinic.id).directions = io.realm.RealmList<me.ondoc.data.models.DirectionModel>().apply {
                directions.forEach { type ->
                    add(me.ondoc.data.models.DirectionModel().also {
                        it.id = type.id
                        it.name = type.name.orEmpty()
                        it.alias = type.alias.orEmpty()
                    })
                }
            }
        }
    }
}
