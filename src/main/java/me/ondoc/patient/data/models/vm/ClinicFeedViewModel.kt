package me.ondoc.patient.data.models.vm

/**
 * A row of the clinics overview's feed: [viewType] 1300 is one of the patient's clinics ([clinic]),
 * 1301 the add-a-clinic card, 1302 the medical card's, 1303 the bonus card, 1304 the find-a-clinic
 * card; [id] tells the rows apart.
 */
class ClinicFeedViewModel(val viewType: Int, val id: Long, val clinic: MiniClinicViewModel? = null)
