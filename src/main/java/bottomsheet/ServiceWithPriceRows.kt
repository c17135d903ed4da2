package bottomsheet

import app.doctor.search.DoctorSearchStore.Effect.ShowServicePicker.ServiceWithPrice

/** A service's row: its name, and under it the specialization it is of. */
val ServiceWithPrice.name: String get() = serviceName
val ServiceWithPrice.description: String get() = specializationName
