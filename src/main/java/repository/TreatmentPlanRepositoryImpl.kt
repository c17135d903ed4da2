package repository

import me.ondoc.patient.data.PatientEndpoints

/** The facade's treatment plans: the use cases of [TreatmentPlanUseCases] on the server's plans. */
class TreatmentPlanRepositoryImpl(private val endpoints: PatientEndpoints) : TreatmentPlanUseCases
