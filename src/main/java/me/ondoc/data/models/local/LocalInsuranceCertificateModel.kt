package me.ondoc.data.models.local

/** An insurance certificate the patient connects: its [number] and the owner's birth date as typed. */
class LocalInsuranceCertificateModel(val number: String, val ownerBirthDate: Long?)
