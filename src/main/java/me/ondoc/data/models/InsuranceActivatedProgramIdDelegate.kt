package me.ondoc.data.models

/** Takes the id of the insurance program the screen shows: the one the patient's certificate activated. */
interface InsuranceActivatedProgramIdDelegate {
    fun setInsuranceActivatedProgramId(programId: Long)
}
