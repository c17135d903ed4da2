package sale

import errors.ErrorInterceptor

/** What a program sale's presenter is given: the program on sale and where errors go. */
interface ContractBase {
    fun setProgramId(programId: Long)
    fun setErrorInterceptor(errorInterceptor: ErrorInterceptor)
}
