/*
 * Row model for the account header, with avatar, name and a multiple-users flag.
 */
package navigation

data class HeaderNavItemViewModel(
    override val id: Long,
    val avatarUri: String,
    val name: String,
    val sex: Int?,
    val multipleUsers: Boolean
) : NavItem
{
    override val viewType: Int = 50
}
