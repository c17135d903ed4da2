package me.ondoc.patient.data.models.vm

/** The patient's place in the doctors-online queue. */
class SelroTixQueueViewModel(val id: Long)
