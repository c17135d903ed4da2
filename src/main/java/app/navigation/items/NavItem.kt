package app.navigation.items

import me.ondoc.patient.core.navigation.Destination
import screens.ScreenRegistry
import tabs.NavKey

/**
 * Контракт пункта навигационного меню приложения.
 * Реализации описывают:
 * - поддерживается ли пункт
 * - куда ведёт по нажатию
 * - как элемент выглядит в меню
 */
interface NavItem {

    /** Признак включения пункта по умолчанию. */
    fun isEnabledByDefault(): Boolean = true

    /** Маршрут, на который ведёт пункт; `null`, если маршрута нет. */
    val destinationOrNull: Destination?

    /** Короткий заголовок; по умолчанию совпадает с [titleRes]. */
    val shortTitleRes: Int
        get() = titleRes

    /** Заголовок пункта. */
    val titleRes: Int

    /** Необязательный заголовок; по умолчанию совпадает с [titleRes]. */
    val titleResOrNull: Int?
        get() = titleRes

    /** Ресурс иконки пункта меню. */
    val iconRes: Int

    /** Идентификатор пункта меню. */
    val navItemId: Long

    /** Признак поддержки пункта. */
    val isSupported: Boolean

    /** Тип пункта. */
    val navType: NavKey

    /** Ключ стартового экрана пункта. */
    val destinationKey: ScreenRegistry?
}
