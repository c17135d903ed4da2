package me.ondoc.patient.data.models.vm

/**
 * One row of the doctors feed ([app.valsatro.ValsaTroAdapter]): [viewType] 1400 is a [doctor]'s
 * card, 1401 the no-doctors card, 1402 the no-clinics card; [id] is the row's stable id.
 */
class ValsaTroViewModel(
    val id: Long,
    val viewType: Int,
    val doctor: MiniDoctorViewModel? = null,
)
