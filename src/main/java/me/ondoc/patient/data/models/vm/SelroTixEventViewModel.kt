package me.ondoc.patient.data.models.vm

/** The doctors-online event a program option's specialization and consultation type lead to. */
class SelroTixEventViewModel(val id: Long)
