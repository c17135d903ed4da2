/*
 * Declares the calls of this feature without implementing them; each returns an RxJava Flowable
 * that runs when subscribed and emits the result, with Unit for calls that only report completion.
 * Program calls take a programId, certificate calls a certificate id or a typed number and code,
 * and queue calls an option or program id with a specialization and consultation type.
 */
package repository

import common.ExtraPair
import io.reactivex.Flowable
import me.ondoc.data.models.ProgramModel
import me.ondoc.data.models.SelroTixProgramOptionWithLimitModel
import me.ondoc.data.models.response.SelroTixCertificateResponseModel
import me.ondoc.data.models.response.UserAgreementResponseModel
import me.ondoc.data.wrappers.ProgramWrapperType
import me.ondoc.patient.data.models.OnlineConsultationsStateModel
import me.ondoc.patient.data.models.vm.SelroTixEventViewModel
import me.ondoc.patient.data.models.vm.SelroTixQueueViewModel

/** The doctors-online programs: programs and their options, certificates, the queue and its events. */
interface SelroTixUsecases {
    /**
     * limit may be null; withOffset and type are passed on as given.
     */
    fun getPrograms(withOffset: Boolean, type: ProgramWrapperType, limit: Int?): Flowable<List<ProgramModel>>

    fun countProgramOptions(programId: Long): Flowable<Int>

    /**
     * Emits a Long rather than a model, as does getProgramStatus.
     */
    fun getProgramDetails(programId: Long): Flowable<Long>

    fun getProgramStatus(programId: Long): Flowable<Long>

    fun getProgramLimits(programId: Long): Flowable<List<SelroTixProgramOptionWithLimitModel>>

    fun getUserAgreement(programId: Long): Flowable<UserAgreementResponseModel>

    fun getCertificate(certificateId: Long): Flowable<SelroTixCertificateResponseModel>

    /**
     * The id may be null; the result pairs two lists of strings.
     */
    fun getCertificateDetails(uncompletedActivatedCertificateId: Long?): Flowable<ExtraPair<List<String>, List<String>>>

    fun loadCertificate(certificateId: Long, companyId: Long): Flowable<SelroTixCertificateResponseModel>

    fun confirmCertificate(number: String, code: String): Flowable<SelroTixCertificateResponseModel>

    fun applyPromoCode(promoCode: String): Flowable<SelroTixCertificateResponseModel>

    fun getSelroTixEvent(programOptionId: Long, specialization: String, consultationType: String): Flowable<SelroTixEventViewModel>

    fun acknowledgeEvent(eventId: Long): Flowable<Unit>

    /**
     * Unlike createSelroTixQueue, this takes an option id, not a program id, and specialization
     * may be null.
     */
    fun joinSelroTixQueue(programOptionId: Long, specialization: String?, consultationType: String): Flowable<SelroTixQueueViewModel>

    fun createSelroTixQueue(programId: Long, specialization: String, consultationType: String): Flowable<SelroTixQueueViewModel>

    fun deleteSelroTixQueue(): Flowable<Unit>

    /**
     * Both activity flags come from the caller, not from this interface.
     */
    fun getOnlineConsultationsState(isSelroTixActive: Boolean, isDrabeBexActive: Boolean): Flowable<OnlineConsultationsStateModel>

    fun stopSelroTix(): Flowable<Unit>
}
