package app.clinic.ui.mapper

import app.clinic.permissions.UserPermissions
import app.clinic.ui.model.MapMode
import callbackmodel.CallbackButton
import clinicinfo.ClinicContact
import clinicinfo.ClinicContacts
import clinicinfo.ClinicInfo
import clinicinfo.ClinicMapBlock
import clinicinfo.MapPin
import me.ondoc.patient.libs.network.data.models.ClinicModel
import state.ChatAction

/** Whether the profile shows a clinic's phones. */
enum class ContactsMode { Shown, Hidden }

/** A clinic's header text: its site and contacts, the phones only in [ContactsMode.Shown]. */
object ClinicInfoMapper {
    @Suppress("UNUSED_PARAMETER")
    fun map(clinic: ClinicModel, userPermissions: UserPermissions?, contactsMode: ContactsMode): ClinicInfo {
        val phones = when (contactsMode) {
            ContactsMode.Shown -> clinic.phones.orEmpty().filter { it.isNotBlank() }.map { ClinicContact.Phone(it) }
            ContactsMode.Hidden -> emptyList()
        }
        // The callback button comes with the contacts, for a clinic that calls back.
        val callback = if (contactsMode == ContactsMode.Shown && clinic.allowCallback == true) {
            ChatAction.ChatOpen(clinic.id, CallbackButton.Text(isPrimary = false))
        } else {
            ChatAction.NoChat
        }
        return ClinicInfo(clinic.website, ClinicContacts(phones, clinic.address, clinic.workTime, callback,
            clinic.id.takeIf { contactsMode == ContactsMode.Shown && clinic.isChatAllowed == true }))
    }
}

/** A clinic's map block; none when the config hides maps or the clinic has no coordinates. */
object ClinicMapMapper {
    @Suppress("UNUSED_PARAMETER")
    fun map(clinic: ClinicModel, isShowMap: Boolean, hideContacts: Boolean, mode: MapMode): ClinicMapBlock? {
        val latitude = clinic.latitude ?: return null
        val longitude = clinic.longitude ?: return null
        if (!isShowMap) return null
        val phone = if (hideContacts) null else clinic.phones?.firstOrNull()?.let { ClinicContact.Phone(it) }
        return ClinicMapBlock(MapPin(clinic.id, latitude, longitude, clinic.name), clinic.address, phone)
    }
}
