package bottomsheet

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import au.PriceOptionBinding
import app.ui.applyPriceStyle
import app.ui.base.BaseViewBindingBottomSheet
import mt.ThemeConfig
import org.koin.android.ext.android.get

/**
 * BottomSheet для выбора одного из вариантов [T]
 *
 * @param onUpdated вызывается при выборе варианта, отличного от текущего
 * @param vbFactory фабрика для создания [ViewBinding] объекта
 * @param bind фабрика для создания [ViewBinding] объекта
 *
 * @see BaseViewBindingBottomSheet
 */
abstract class PriceOptionBottomSheet<T : Parcelable, VB : ViewBinding>(
    val onUpdated: (T) -> Unit,
    vbFactory: (LayoutInflater) -> VB,
    bind: (View) -> VB
) : BaseViewBindingBottomSheet<VB>(
    vbFactory = vbFactory,
    bind = bind
) {

    /**
     * Получить данные о доступных вариантах [T]
     *
     * @return доступные варианты [T]
     */
    abstract val options: List<T>

    /**
     * Получить текущее выбранное значение [T]
     *
     * @return текущее выбранное значения [T]
     */
    abstract val selectedOption: T

    /**
     * Получить разметку и название для каждого варианта
     *
     * Где
     * ключ - [T]
     * [Pair.first] - разметка варианта
     * [Pair.second] - строковый ресурс названия варианта
     *
     * @return разметка и названия вариантов
     */
    abstract val optionFilters: Map<T, Pair<PriceOptionBinding, Int>>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val viewBinding = viewBinding

        super.onViewCreated(view, savedInstanceState)

        // ThemeConfig is resolved through Koin, and only its accent colour is used, for the
        // selected row.
        val configuration = get<ThemeConfig>()

        /**
         * Назначает обработчик изменения
         *
         * @param option [T]
         * @param optionFilter разметка и название [option]
         */
        fun bindOption(
            option: T,
            optionFilter: Pair<PriceOptionBinding, Int>
        ) {
            with(optionFilter) {
                first.root.setOnClickListener {
                    // onUpdated fires only for a choice different from the current one. The sheet
                    // is dismissed either way.
                    if (option != selectedOption) {
                        onUpdated(option)
                    }

                    dismiss()
                }

                // second is a string resource id, so this overload resolves it to text.
                first.price.setText(second)
                (first.price to first.selectionIndicator).applyPriceStyle(
                    selected = option == selectedOption,
                    selectedColor = ContextCompat.getColor(viewBinding.root.context, configuration.accentColorRes())
                )
                // The divider is hidden on every row, whatever its position.
                first.bottomDivider.isVisible = false
            }
        }

        /**
         * Применяет видимость для [option]
         *
         * @param option [T]
         * @param optionFilter разметка и название [option]
         */
        fun updateVisibility(
            option: T,
            optionFilter: Pair<PriceOptionBinding, Int>
        ) {
            // A row stays bound but hidden when its option is missing from options. Options
            // without an entry in optionFilters get no row at all.
            optionFilter.first.root.isVisible = option in options
        }
        // Every row in optionFilters is bound first, and visibility is applied in a second pass.
        // Reading selectedOption here throws if the arguments lack it.
        optionFilters.forEach(::bindOption)
        optionFilters.forEach(::updateVisibility)
    }
}
