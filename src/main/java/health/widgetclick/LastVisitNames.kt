package health.widgetclick

/** The last doctor's id under the name the widget click reducer reads. */
internal val doctors.DoctorCatalog.DoctorCatalogEntry.DoctorInfo.doctorId: Long get() = id
