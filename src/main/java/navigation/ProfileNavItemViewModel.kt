/*
 * Row model for a person's profile, carrying avatar, name parts and sex.
 */
package navigation

data class ProfileNavItemViewModel(
    override val id: Long,
    val avatarUri: String,
    val name: String,
    val surname: String,
    val patronymic: String,
    val sex: Int?
) : NavItem
{
    override val viewType: Int = 500
}
