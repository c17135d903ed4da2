/*
 * Turns family-member records from two sources into domain FamilyMember and PatientProfile
 * objects. FamilyUserData goes through buildFamilyUser, which works out ownership from the
 * logged-in user id, while FamilyUserModel already carries its isMy and isOwner flags. Both paths
 * share the access-level mappers, which turn the exact strings "view", "edit" and "denied" into
 * enum values.
 */
package app.family

import data.FamilyUserData
import data.PatientProfileData
import gender.Gender
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.HumanGender
import family.FamilyMember
import model.FamilyPolicyType
import model.FinanceAccess
import model.PatientProfile
import user.UserIdProvider
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Delegates to buildFamilyUser unchanged, so the resulting member is always flagged isMy.
 */
fun toFamilyUser(
    familyUserData: FamilyUserData,
    userIdProvider: UserIdProvider
): FamilyMember {
    return buildFamilyUser(familyUserData, userIdProvider)
}

/**
 * Delegates to the FamilyUserModel overload of asDomainModel, so it throws when the model has no
 * profile.
 */
fun toDomain(model: FamilyUserModel): FamilyMember {
    return asDomainModel(model)
}

/**
 * isMy is hard-coded to true here, unlike the model path, which copies it from the source.
 */
fun buildFamilyUser(
    familyUserData: FamilyUserData,
    userLoggedIdProvider: UserIdProvider
): FamilyMember {
    // Converts the nested profile data through the PatientProfileData overload below.
    val profile = asDomainModel(familyUserData.profile)
    // Owner when the profile belongs to the logged-in user
    val isOwner = userLoggedIdProvider.currentUserId()?.let { currentId ->
        familyUserData.profile.id == currentId
    } == true
    return FamilyMember(
        user = profile,
        isMy = true,
        isOwner = isOwner,
        eventsAccess = mapEventAccess(familyUserData.eventsAccess),
        financesAccess = mapFinanceAccess(familyUserData.financesAccess),
        doctorsAndClinicsAccess = mapFamilyPolicyType(familyUserData.doctorsAndClinicsAccess),
        chatAccess = mapFamilyPolicyType(familyUserData.chatAccess)
    )
}

/**
 * Throws IllegalArgumentException from requireNotNull when model.profile is null, or when
 * toPatientProfile yields null.
 */
fun asDomainModel(model: FamilyUserModel): FamilyMember {
    return FamilyMember(
        user = requireNotNull(model.profile?.let { toPatientProfile(it) }),
        isMy = model.isMy,
        isOwner = model.isOwner,
        eventsAccess = mapEventAccess(model.eventsAccessLevel),
        financesAccess = mapFinanceAccess(model.financesAccessLevel),
        doctorsAndClinicsAccess = mapFamilyPolicyType(model.doctorsAndClinicsAccessLevel),
        chatAccess = mapFamilyPolicyType(model.chatAccessLevel)
    )
}

/**
 * userId is stringified when present, and gender and birthday stay null when absent.
 */
fun asDomainModel(profileData: PatientProfileData): PatientProfile {
    return PatientProfile(
        id = profileData.id,
        firstName = profileData.firstName,
        userId = profileData.userId?.toString(),
        middleName = profileData.middleName,
        lastName = profileData.lastName,
        phoneNumber = profileData.phone,
        gender = profileData.gender?.let(::asPatientGender),
        birthday = profileData.birthday?.let { LocalDate.parse(it, DateTimeFormatter.ISO_DATE) },
        isVerified = profileData.isVerified,
        isDeleted = profileData.isDeleted,
        timeZone = profileData.timeZone,
        file = profileData.file,
        isSelf = profileData.isSelf
    )
}

/**
 * The when has no else branch, so a new HumanGender constant stops compilation until it is mapped
 * here.
 */
fun asPatientGender(gender: HumanGender): Gender {
    return when (gender) {
        HumanGender.Female -> Gender.FemaleGender
        HumanGender.Male -> Gender.MaleGender
    }
}

/**
 * Matching is exact and case-sensitive: "View" or null both give UNKNOWN.
 */
fun mapEventAccess(value: String?): FamilyMember.EventAccess {
    return when (value) {
        "view" -> FamilyMember.EventAccess.VIEW
        "edit" -> FamilyMember.EventAccess.EDIT
        "denied" -> FamilyMember.EventAccess.DENIED
        else -> FamilyMember.EventAccess.UNKNOWN
    }
}

/**
 * Unlike the other two mappers, this one has no UNKNOWN value and returns null for unmatched or
 * null input.
 */
fun mapFamilyPolicyType(value: String?): FamilyPolicyType? {
    return when (value) {
        "view" -> FamilyPolicyType.VIEW
        "edit" -> FamilyPolicyType.EDIT
        "denied" -> FamilyPolicyType.DENIED
        else -> null
    }
}

/**
 * Follows the same string table as mapEventAccess, with UNKNOWN as the fallback.
 */
fun mapFinanceAccess(value: String?): FinanceAccess {
    return when (value) {
        "view" -> FinanceAccess.VIEW
        "edit" -> FinanceAccess.EDIT
        "denied" -> FinanceAccess.DENIED
        else -> FinanceAccess.UNKNOWN
    }
}
