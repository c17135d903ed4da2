/*
 * Bottom sheet that lists languages from the activity-scoped LanguageSelectionViewModel and lets
 * the user pick one. onViewCreated builds a single LanguageAdapter and puts it in the list with an
 * inset divider. It then collects the view model state into that adapter for the view's lifetime:
 * a Loaded state replaces the adapter contents, and Invalid is only logged.
 */
package me.ondoc.patient.ui.screens.auth

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import coreui.DimenRes
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import languagedata.LanguageRepository
import languagemodel.LanguageItem
import languagepicker.LanguageAdapter
import languagepicker.LanguageListener
import listui.InsetDividerDecoration
import listui.ListType
import logging.Loggable
import logging.createLogger
import logging.log
import me.ondoc.patient.legacy.ui.auth.databinding.BottomSheetLanguageSelectorBinding
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.ui.base.BaseViewBindingBottomSheet
import viewmodels.LanguageSelectionViewModel

/**
 * Picking a language dispatches Select with the host activity and then closes the sheet. The view
 * model is the host activity's, so a sheet the system recreates finds both again.
 */
class LanguageSelectionSheet :
    BaseViewBindingBottomSheet<BottomSheetLanguageSelectorBinding>(
        BottomSheetLanguageSelectorBinding::inflate,
        BottomSheetLanguageSelectorBinding::bind,
    ),
    Loggable by createLogger() {

    /**
     * The cast throws ClassCastException under any other activity; it is only read when a language
     * is clicked.
     */
    private val hostActivity get() = requireActivity() as PatientAuthActivity
    private val viewModel: LanguageSelectionViewModel by activityViewModel()

    fun setupList(adapter: LanguageAdapter) {
        viewBinding.apply {
            with(languageList) {
                this.adapter = adapter
                // The divider inset is the margin_default dimension in pixels.
                addItemDecoration(
                    InsetDividerDecoration(
                        requireActivity(),
                        requireContext().resources.getDimensionPixelOffset(DimenRes.margin_default)
                    )
                )
            }
        }
    }

    /**
     * Collection is tied to viewLifecycleOwner, so it stops when the view is destroyed and a
     * recreated view starts over with its new adapter.
     */
    fun subscribeToViewModel(adapter: LanguageAdapter) {
        viewModel.state.onEach { state ->
            when (state) {
                LanguageSelectionViewModel.State.Invalid -> log(loggerTag, "Invalid state: $state")
                is LanguageSelectionViewModel.State.Loaded -> adapter.submitList(state.languages)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = LanguageAdapter(
            requireContext(),
            ListType.SINGLE,
            object : LanguageListener {
                override fun onLanguageClick(model: LanguageItem) {
                    // The host activity travels with the action, and the sheet closes right after
                    // dispatching without waiting for any result.
                    viewModel.dispatch(LanguageSelectionViewModel.Action.Select(model, hostActivity))
                    dismiss()
                }
            },
            get<LanguageRepository>(),
        )

        setupList(adapter)
        subscribeToViewModel(adapter)
    }

    companion object {

        fun create() = LanguageSelectionSheet()
    }
}
