/*
 * Declares what a program's details screen shows and what it opens. ProgramDetailsDelegate,
 * ClinicCallBackDelegate and ClinicChatDelegate call it after casting their view to it. The
 * delegate's show sets the fields in one pass from a loaded ProgramDetailsModel, after it turns
 * progress off. The other calls open screens: files, activation, purchase, limits, the clinic chat
 * and the call-back time picker.
 */
package program.details.ui

import me.ondoc.data.models.ClinicGroupModel
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.ProgramServiceModel
import recycler.TypedItem

/** What a program's details screen shows and opens. */
interface ProgramDetailsView {
    /**
     * Called with true and null while a load runs, with false and the failure when it fails, and
     * with false and null before the details are set.
     */
    fun showProgressOrError(isInProgress: Boolean, error: Throwable?)
    fun setName(name: String?)
    fun setAvatar(file: FileModel?)
    /**
     * Epoch milliseconds, as the server sends them; -1 for a program without end.
     */
    fun setAvailableUntil(date: Long?)
    fun setConditions(conditions: String?)
    fun setDescription(description: String?)
    fun setFiles(files: List<FileModel>?)
    fun setServices(services: List<ProgramServiceModel>?)
    fun setCompanies(companies: List<ClinicGroupModel?>?)
    /**
     * Empty once a certificate exists. Otherwise it holds one item per purchase option, numbered
     * by its position, online or offline.
     */
    fun setPurchases(purchases: List<TypedItem>)
    fun setCertificateExists(isExist: Boolean)
    /**
     * True only when a certificate exists and no company has been chosen for it yet.
     */
    fun setCertificateState(hasUnactivatedCertificate: Boolean)
    /** The certificate's number. */
    fun setPhone(number: String?)
    fun setPhoneNumber(phone: String?)
    /**
     * Gets the program's clinic id, or -1 when the server sends none.
     */
    fun setClinicCallBackVisible(clinicId: Long)
    fun setCallBackVisible(show: Boolean)
    fun setChatVisible(show: Boolean)
    fun setMakeCallVisible(show: Boolean)
    fun setCallBackAvailable(isAvailable: Boolean)
    fun setChatAvailable(isAvailable: Boolean)
    fun openFiles(selectedId: Long, fileIds: LongArray)
    fun downloadFile(fileName: String, fileUri: String)
    fun openProgramActivation(programId: Long?, companyId: Long?, certificateId: Long?)
    /**
     * canBuyAnotherCertificate is true only while the program has no certificate. familyUserCanBuy
     * is false only for a stored family user who is not the owner.
     */
    fun onBuyCertificate(programId: Long, familyUserCanBuy: Boolean, canBuyAnotherCertificate: Boolean)
    fun openProgramLimits(programId: Long)
    fun requestClinicCallBack(clinicId: Long)
    fun showCallBackRequestResult(isInProgress: Boolean, error: Throwable?)
    /**
     * The chat delegate passes the clinic id here.
     */
    fun openClinicChat(roomId: Long)
    /**
     * Shown while the chat delegate's clinic id is still -1.
     */
    fun showChatNotAvailable()
    fun showCallBackNotAvailable()
    fun openPhoneEdit()
    /** Opens the picker of the time the clinic calls back. */
    fun openMenu()
    fun onActivateRequested()
    /** A clinic group of the program was picked. */
    fun onClinicIdSelected(model: Long)
}
