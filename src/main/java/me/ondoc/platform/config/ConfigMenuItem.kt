package me.ondoc.platform.config

/** A menu entry the server can place in the tab bar (menuTabBarMobile) or the side menu (menuSideMobile). */
enum class ConfigMenuItem {
    FamilyProfiles,
    InfoclinicaLoyalty,
}
