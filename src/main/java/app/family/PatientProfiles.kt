package app.family

import app.profile.PatientProfile
import gender.Gender
import me.ondoc.data.models.PatientModel
import java.time.LocalDate

/** A kept patient as a profile; sex 2 is a woman, 1 a man, and the birthday is yyyy-MM-dd. */
fun toPatientProfile(model: PatientModel): PatientProfile = PatientProfile(
    id = model.id,
    avatar = model.photo?.url,
    firstName = model.name,
    middleName = model.patronymic,
    lastName = model.surname,
    phoneNumber = model.phone,
    email = model.email,
    gender = when (model.sex) {
        2 -> Gender.FemaleGender
        1 -> Gender.MaleGender
        else -> null
    },
    birthday = model.birthday?.let(LocalDate::parse),
    isVerified = model.isVerified,
    isDeleted = model.frozen,
    timeZone = model.timeZone,
    isSelf = true,
)
