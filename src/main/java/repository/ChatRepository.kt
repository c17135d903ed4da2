/*
 * Declares chat operations as Flowable streams. Lookups emit a chat id for a doctor or a clinic.
 */
package repository

import common.RepositoryBase
import io.reactivex.Flowable
import kotlin.Unit

interface ChatRepository : RepositoryBase {

    fun getDoctorChatId(doctorId: Long): Flowable<Long>

    fun getClinicChatId(clinicId: Long): Flowable<Long>

    fun archiveChatRoom(roomId: Long): Flowable<Unit>

    fun setChatEnabled(chatId: Long, isEnabled: Boolean): Flowable<Long>

}
