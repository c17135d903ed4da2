/*
 * Carries the ids of the unlinking user, its relation and the owner.
 */
package app.sharedprofile

data class ProfileUnlinkData(
    val unlinkingUserId: Long,
    val unlinkingRelationId: Long,
    val ownerUserId: Long,
)
