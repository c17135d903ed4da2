/*
 * Base bottom sheet dialog that inflates its content through a ViewBinding factory and exposes a
 * lazily bound binding of that view. Creating the dialog first applies the bottom sheet theme from
 * the injected ThemeConfig, and each start reports the sheet to the injected ScreenTracker.
 */
package app.ui.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.logging.ScreenTracker
import app.theme.ThemeConfig
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

abstract class BaseViewBindingBottomSheet<VB : ViewBinding>(
    val vbFactory: (LayoutInflater) -> VB,
    bind: (View) -> VB
) : BottomSheetDialogFragment() {

    val viewBinding: VB by viewBinding(bind)

    private val sharedViewModel: ScreenTracker by inject()

    /**
     * Throws IllegalArgumentException naming the concrete class when the sheet was created without
     * arguments.
     */
    fun requireSheetArguments(): Bundle {
        return getArguments() ?: throw IllegalArgumentException(
            "Required arguments are missed for bottom sheet: ${this::class.simpleName}"
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val theme: Int = get<ThemeConfig>().bottomSheetTheme()

        // The style must be set before super builds the dialog, or the theme would not apply to
        // it.
        setStyle(STYLE_NORMAL, theme)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return vbFactory(inflater).root
    }

    override fun onStart() {
        super.onStart()
        sharedViewModel.trackFragment(this)
    }
}
